/*
 * Tests the mask strip on the camera screen: tapping a row, swiping across the preview surface,
 * and sliding the strip out and back in. Each test gets a fresh screen from Screens.open, which
 * resets the selected position to 0, and tears it down afterwards. A selection reaches the
 * renderer through the render thread's handler, so renderedMask drains that handler before it
 * reads the filter type. Swipes are sent to the surface view as one down, move and up sequence,
 * and then the main looper is idled so the selection can take effect.
 */
package com.elvalia.art_camera

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.camera.databinding.FilterItemBindingImpl
import app.camera.filter.list.CameraFilterAdapter
import com.elvalia.art_camera.arch.ui.main.NewCameraActivity
import com.elvalia.art_camera.arch.ui.main.view.filter.CameraFilterControllerView
import jp.co.cyberagent.android.gpuimage.util.MaskType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MaskStripTest {

    private lateinit var screen: ActivityController<NewCameraActivity>
    private lateinit var activity: NewCameraActivity

    @Before
    fun open() {
        screen = Screens.open()
        activity = screen.get()
    }

    @After
    fun close() {
        // Pausing, stopping and destroying in that order takes the screen through its whole
        // lifecycle, which releases the camera and ends the camera and render threads before the
        // next test opens a screen.
        screen.pause().stop().destroy()
    }

    private fun row(position: Int): FilterItemBindingImpl {
        // The strip's first child is its RecyclerView. A row must already be laid out for its
        // holder to be found, and the `!!` fails if it is not.
        val list = activity.binding.layoutCameraFilter.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        return list.findViewHolderForAdapterPosition(position)!!.let { (it as CameraFilterAdapter.FilterViewHolder).binding as FilterItemBindingImpl }
    }

    private fun renderedMask(): MaskType {
        // Without this wait the filter type could still hold the renderer's previous mask.
        Screens.sync(activity.cameraFragment.renderThread.renderHandler)
        return activity.cameraFragment.renderThread.filterType
    }

    private fun swipe(fromX: Float, toX: Float) {
        val start = SystemClock.uptimeMillis()
        val view = activity.cameraFragment.surfaceView
        // The gesture runs across 40 ms at y = 200. Only the x distance decides its direction.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, toX, 200f, 0))
        Screens.idle()
    }

    @Test
    fun tappingARowSelectsItsMaskAndMovesTheFrame() {
        // Row 2 is labelled "Chroma", so the tap below selects that mask.
        assertEquals("Chroma", row(2).filterName.text)
        row(2).root.performClick()
        Screens.idle()
        assertEquals(MaskType.CHROMA, activity.cameraViewModel.selectedMask.maskType)
        assertEquals(MaskType.CHROMA, renderedMask())
        // Only the selected row shows its frame. Row 0, selected when the screen opened, hides its
        // frame once row 2 is tapped.
        assertEquals(View.VISIBLE, row(2).filterContainer.visibility)
        assertEquals(View.INVISIBLE, row(0).filterContainer.visibility)
    }

    @Test
    fun swipesStepThroughTheMasksAndWrapAtBothEnds() {
        // A right-to-left swipe steps forward from position 0 to the next mask. Two left-to-right
        // swipes then go back 1 → 0 → 16, wrapping to the last row.
        swipe(200f, 20f)
        assertEquals(MaskType.CHROMA_BW, renderedMask())
        swipe(20f, 200f)
        swipe(20f, 200f)
        assertEquals(16, CameraFilterAdapter.selectedPosition)
        assertEquals(MaskType.BILLBOARD, activity.cameraViewModel.selectedMask.maskType)
        assertEquals(MaskType.BILLBOARD, renderedMask())
        // Stepping forward from position 16 wraps to position 0, which is no mask.
        swipe(200f, 20f)
        assertEquals(MaskType.NONE, renderedMask())
    }

    @Test
    fun anEmptyStripSelectsNothingAndTheStripSlidesAway() {
        val empty = CameraFilterControllerView(activity)
        // A controller with no rows returns -1 in both directions instead of a position.
        assertEquals(-1, empty.selectNextFilter())
        assertEquals(-1, empty.selectPreviousFilter())

        val strip = activity.binding.layoutCameraFilter
        strip.hideWithAnimation()
        // The strip stays visible while the slide-out animation runs. It turns invisible only
        // after 500 ms of clock have passed.
        assertEquals(View.VISIBLE, strip.visibility)
        Screens.idle(500)
        assertEquals(View.INVISIBLE, strip.visibility)
        strip.showWithAnimation()
        Screens.idle(500)
        assertEquals(View.VISIBLE, strip.visibility)
    }
}
