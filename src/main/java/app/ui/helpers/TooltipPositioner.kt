/*
 * Once the tooltip has a size, centers it horizontally over the anchor through RelativeLayout
 * margins, fades it in and out, and records it as shown.
 */
package app.ui.helpers

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

class TooltipPositioner(private val tooltipView: View, private val anchorView: View) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val height = tooltipView.measuredHeight
        val width = tooltipView.measuredWidth
        // Retries on later layout passes until the tooltip is measured, then unregisters so it is
        // positioned and animated only once.
        if (width <= 0 || height <= 0) return
        tooltipView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val centerAnchorX = anchorView.x + anchorView.measuredWidth / 2
        // Anchor x 100 and width 200 give center 200; anchor y 300 and tooltip height 40 give 300
        // - 56 - 20 = 224.
        val centerAnchorY = anchorView.y - 56 - height / 2

        val tooltipX = centerAnchorX - width / 2
        // Continuing, tooltip width 80 gives a left margin of 160 and a top margin of 224 - 20 =
        // 204.
        val tooltipY = centerAnchorY - height / 2
        // The cast throws unless the tooltip's parent is a RelativeLayout.
        val layoutParams = tooltipView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = tooltipX.toInt()
        layoutParams.topMargin = tooltipY.toInt()
        tooltipView.layoutParams = layoutParams

        // Five alpha keyframes split progress into four equal segments: rising in the first, held
        // at 1 for two, falling to 0 in the last, after 500 ms delay.
        val animator = ObjectAnimator.ofFloat(tooltipView, View.ALPHA, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F)
        animator.apply {
            duration = 5000
            startDelay = 500
            addUpdateListener(TooltipFadeListener(tooltipView))
            start()
        }
        // From here on isTooltipShown reports true.
        TooltipPrefs.markTooltipShown(tooltipView.context)
    }
}
