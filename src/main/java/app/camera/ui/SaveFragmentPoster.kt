/*
 * Can be run from any thread, and posts a SaveFragmentRunnable to the activity's UI thread.
 */
package app.camera.ui

import com.elvalia.art_camera.arch.ui.main.NewCameraActivity

class SaveFragmentPoster(val activity: NewCameraActivity) : Runnable {

    override fun run() {
        activity.runOnUiThread(SaveFragmentRunnable(this))
    }
}
