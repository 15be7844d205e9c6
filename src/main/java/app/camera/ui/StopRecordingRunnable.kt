package app.camera.ui

import com.elvalia.art_camera.arch.ui.main.NewCameraActivity

class StopRecordingRunnable(private val owner: NewCameraActivity) : Runnable {
    /**
     * Must run after the activity's binding exists, because it reads binding.layoutMainController.
     */
    override fun run() {
        owner.binding.layoutMainController.stopRecordingAndShrink()

    }

}
