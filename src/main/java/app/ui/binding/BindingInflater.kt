/*
 * Inflates a data-binding layout with the receiver as parent, attaching it unless told otherwise,
 * and returns the binding typed as the caller's T.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

inline fun <reified T : ViewDataBinding> ViewGroup.inflate(layoutId: Int, attachToParent: Boolean = true): T {
    val inflater = LayoutInflater.from(context)
    return DataBindingUtil.inflate(inflater, layoutId, this, attachToParent)
}
