/*
 * Hides the loading view on the UI thread. If save metadata is pending, it adds a save fragment
 * for that path and kind, then clears the metadata so the fragment is added only once.
 */
package app.camera.ui

import android.view.View
import app.camera.ViewIds
import com.elvalia.art_camera.ArtCameraSaveFragment
import com.elvalia.art_camera.arch.ui.main.CameraState

class SaveFragmentRunnable(
    private val poster: SaveFragmentPoster
) : Runnable {

    override fun run() {

        poster.activity.binding.loadingView.visibility = View.GONE

        // With null metadata no fragment is added, but the loading view is still hidden.
        poster.activity.cameraViewModel.metadata?.copy()?.let {

            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            poster.activity.supportFragmentManager
                .beginTransaction()
                .add(
                    ViewIds.save_fragment_container,
                    ArtCameraSaveFragment.newInstance(
                        it.savePath,
                        it.cameraState == CameraState.PHOTO
                    ),
                    "save"
                )
                .commitAllowingStateLoss()
            poster.activity.cameraViewModel.metadata = null
        }
    }
}
