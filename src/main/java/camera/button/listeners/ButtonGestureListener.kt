/*
 * Feeds GestureDetector events to the camera video button: a long press calls f when b holds, and
 * a tap up calls g when a holds.
 */
package camera.button.listeners

import android.view.GestureDetector
import android.view.MotionEvent
import com.iammert.library.cameravideobuttonlib.CameraVideoButton

class ButtonGestureListener(private val button: CameraVideoButton) : GestureDetector.SimpleOnGestureListener() {
    override fun onLongPress(e: MotionEvent) {
        if (CameraVideoButton.b(button)) {
            CameraVideoButton.f(button)
        }
    }

    override fun onSingleTapUp(event: MotionEvent?): Boolean {
        if (CameraVideoButton.a(button)) {
            CameraVideoButton.g(button)
            // Returning true marks the tap consumed; otherwise the default false from the base
            // class is returned.
            return true
        }
        return super.onSingleTapUp(event)
    }
}
