/*
 * Waits until the preview view has a real size, then resizes it to a 9:16 frame centered over its
 * old bounds. It then creates an ArtFragment, passes it the margins and the activity's filter
 * scroll listener, and has the activity show it. The work runs once, because the listener removes
 * itself on the first layout with a nonzero size.
 */
package app.camera.ui

import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.elvalia.art_camera.arch.ui.main.NewCameraActivity
import com.elvalia.art_camera.masktryon.ArtFragment
import kotlin.math.ceil

class PreviewLayoutListener(private val view: View, private val activity: NewCameraActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {

        // Layouts with a zero width or height are skipped, and the listener stays registered until
        // a sized layout arrives.
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            val screenWidth = view.measuredWidth
            val screenHeight = view.measuredHeight

            var width: Int
            var height: Int

            // Build a 9:16 frame from a unit rounded up to an even number: from the width when the
            // view is wider than 9:16, else from the height, so the frame covers the whole view.
            if (screenHeight * 9 < screenWidth * 16) {
                var unit = ceil(screenWidth.toDouble() / 9.0).toInt()

                if (unit % 2 == 1) {
                    unit++
                }

                width = (9.0 * unit).toInt()
                height = (16.0 * unit).toInt()
            } else {
                // For example, 1080x2340 gives ceil(146.25)=147, which is bumped to 148, so the
                // frame is 1332x2368.
                var unit = ceil(screenHeight.toDouble() / 16.0).toInt()

                if (unit % 2 == 1) {
                    unit++
                }

                width = (9.0 * unit).toInt()
                height = (16.0 * unit).toInt()
            }

            // Margins go negative when the frame is larger than the view, which splits the
            // overflow evenly: 1080x2340 gives marginX -126 and marginY -14.
            val marginX = (screenWidth - width) / 2
            val marginY = (screenHeight - height) / 2


            val relativeParams = RelativeLayout.LayoutParams(
                width, height
            )

            relativeParams.setMargins(marginX, marginY, 0, 0)
            view.layoutParams = relativeParams

            // cameraFragment has to be assigned first, because both the listener assignment and
            // showCameraFragment reach the fragment through it.
            activity.cameraFragment = ArtFragment()
            // The margins are set through the ArtFragment class, not through this instance.
            ArtFragment.marginX = marginX
            ArtFragment.marginY = marginY
            activity.cameraFragment.listener = activity.filterScrollListener
            activity.showCameraFragment()
        }
    }
}
