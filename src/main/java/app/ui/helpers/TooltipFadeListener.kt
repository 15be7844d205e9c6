/*
 * Makes its view visible on any animation frame where it is not, so a hidden tooltip appears once
 * its fade starts running.
 */
package app.ui.helpers

import android.animation.ValueAnimator
import android.view.View

class TooltipFadeListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
    }
}
