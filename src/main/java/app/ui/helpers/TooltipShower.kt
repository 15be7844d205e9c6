/*
 * Registers a TooltipInflater on the target's layout observer, so the tooltip is built only after
 * the target has been laid out with a size.
 */
package app.ui.helpers

import android.view.View
import android.view.ViewGroup

fun showTooltip(parentLayout: ViewGroup, targetView: View, messageResId: Int) {
    targetView.viewTreeObserver.addOnGlobalLayoutListener(
            TooltipInflater(
                    targetView = targetView,
                    parentLayout = parentLayout,
                    messageResId = messageResId
            )
    )
}
