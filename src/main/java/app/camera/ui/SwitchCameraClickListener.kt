/*
 * On each click, switches the camera of the activity's current camera fragment; the clicked view
 * is never read.
 */
package app.camera.ui

import android.view.View
import com.elvalia.art_camera.arch.ui.main.NewCameraActivity

class SwitchCameraClickListener(private val activity: NewCameraActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.cameraFragment.switchCamera()
    }

}
