package app.camera.filter.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat

/**
 * What one row of the filter strip shows; the selection frame is visible on the selected row only.
 */
class CameraFilterItemViewState(private val model: CameraFilterModel, private val selected: Boolean) {

    fun getIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, model.drawableRes)

    fun getFilterName(): String = model.maskType.filterName

    fun getSelectedVisibility(): Int = if (selected) View.VISIBLE else View.INVISIBLE
}
