/*
 * Pairs a save path with the capture kind; the two factories take the path from MediaFilePaths for
 * either a photo or a video.
 */
package app.camera.ui

import android.content.Context
import app.ui.helpers.MediaFilePaths
import com.elvalia.art_camera.arch.ui.main.CameraState

/**
 * As a data class, its equals and copy() cover both fields.
 */
data class CameraStateMetadata(val savePath: String, val cameraState: CameraState) {

    companion object {

        fun createPhotoMetadata(context: Context): CameraStateMetadata {
            return CameraStateMetadata(MediaFilePaths.photoPath(context), CameraState.PHOTO)
        }

        fun createVideoMetadata(context: Context): CameraStateMetadata {
            return CameraStateMetadata(MediaFilePaths.videoPath(context), CameraState.VIDEO)
        }
    }
}
