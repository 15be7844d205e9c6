/*
 * Sets the alpha of the object CameraVideoButton.c returns for the button from each animated float
 * value.
 */
package camera.button.listeners

import android.animation.ValueAnimator
import com.iammert.library.cameravideobuttonlib.CameraVideoButton

class ButtonAlphaListener(private val button: CameraVideoButton) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val paint = CameraVideoButton.c(button)
        val value = animator.animatedValue as Float
        // 1.0 maps to 255 and 0.5 to 127; multiplying by 255.999 lets 1.0 still reach 255 after
        // truncation.
        paint.setAlpha((255.999 * value).toInt())
    }

}
