package camera.button.listeners

import android.animation.ValueAnimator
import com.iammert.library.cameravideobuttonlib.CameraVideoButton

class ButtonProgressListener(private val button: CameraVideoButton) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = (animator.animatedValue as Int)
        // notifies the button once the animated value reaches the button's target value
        if (value == CameraVideoButton.d(button).toInt()) {
            CameraVideoButton.e(button)
        }
        button.postInvalidate()
    }
}
