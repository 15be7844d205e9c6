/*
 * Passes each animated float to the button through CameraVideoButton.a and asks for a redraw so
 * the change appears.
 */
package camera.button.listeners

import android.animation.ValueAnimator
import com.iammert.library.cameravideobuttonlib.CameraVideoButton

class ButtonBorderListener(private val button: CameraVideoButton) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // hands the animated value over to the button
        CameraVideoButton.a(button, animator.animatedValue as Float)
        // postInvalidate may be called from any thread and redraws the button on a later frame.
        button.postInvalidate()
    }
}
