/*
 * Waits for the target's first layout with a size, then inflates the tooltip into the parent, sets
 * its text and registers TooltipPositioner.
 */
package app.ui.helpers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import app.recorder.camera.R
import app.camera.databinding.LabelBinding

class TooltipInflater(private val targetView: View, private val parentLayout: ViewGroup, private val messageResId: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val height = targetView.measuredHeight
        val width = targetView.measuredWidth

        // Before measurement the size is zero, so the listener stays registered and retries on the
        // next layout pass.
        if (width <= 0 || height <= 0) return

        // Removed first so later layout passes, including the one adding the tooltip causes, do
        // not inflate a second tooltip.
        targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val inflater = LayoutInflater.from(targetView.context)
        val viewToolTip = DataBindingUtil.inflate<LabelBinding>(inflater, R.layout.view_tooltip, parentLayout, true)
        viewToolTip.titleView.text = targetView.context.getString(messageResId)
        viewToolTip.titleView
                .viewTreeObserver
                .addOnGlobalLayoutListener(TooltipPositioner(viewToolTip.titleView, targetView))
    }
}
