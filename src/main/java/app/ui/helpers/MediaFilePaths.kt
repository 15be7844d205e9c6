/*
 * Builds photo and video file paths inside a folder on external storage, each named by a prefix
 * plus the current time in milliseconds.
 */
package app.ui.helpers

import android.content.Context
import android.os.Environment
import app.recorder.camera.R

object MediaFilePaths {
    fun photoPath(context: Context): String {
        return directoryPath(context) + "photo_" + System.currentTimeMillis() + ".jpg"
    }

    fun videoPath(context: Context): String {
        return directoryPath(context) + "video_" + System.currentTimeMillis() + ".mp4"
    }

    fun directoryPath(context: Context): String {
        // No separator is added here or before file names, so the directory resource must supply
        // them; time 1000 gives directory + "photo_1000.jpg".
        return Environment.getExternalStorageDirectory().toString() + context.resources.getString(R.string.directory)
    }
}
