/*
 * Tests the shutter button. A long press starts a recording on the renderer's MediaRecorder, and
 * release stops it and shows the save screen. A recording stops by itself after about thirty
 * seconds. Without the microphone the permission is requested instead, and a single tap takes a
 * photo. open() clears the collected analytics events, grants the microphone when asked, opens the
 * screen with its surface, and pauses the choreographer so that animations advance with the clock.
 * touch() keeps one down time across a gesture, so each move or up event belongs to the press that
 * began it.
 */
package com.elvalia.art_camera

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.elvalia.art_camera.arch.ui.main.MainControllerView.State
import com.elvalia.art_camera.arch.ui.main.NewCameraActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.iammert.library.cameravideobuttonlib.CameraVideoButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaRecorder

@RunWith(RobolectricTestRunner::class)
class VideoTest {

    private lateinit var screen: ActivityController<NewCameraActivity>
    private val activity get() = screen.get()
    private val button get() = activity.findViewById<CameraVideoButton>(R.id.buttonCamera)!!
    /**
     * Set on each ACTION_DOWN and reused by the events that follow it.
     */
    private var downTime = 0L

    private fun open(microphone: Boolean) {
        // Clearing the events means lastEvent reports only events from this test.
        FirebaseAnalytics.getInstance(null).events.clear()
        if (microphone) Screens.grant(Manifest.permission.RECORD_AUDIO)
        screen = Screens.open()
        Screens.showSurface(activity.cameraFragment)
        // Frames then come one per 15 ms of the clock, so the shutter's animations take their time.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun close() {
        // Unpausing here keeps the paused choreographer from carrying over into other tests.
        ShadowChoreographer.setPaused(false)
        screen.pause().stop().destroy()
    }

    private fun touch(action: Int) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 40f, 40f, 0))
    }

    /** Opens the screen and holds the shutter down long enough to start a recording. */
    private fun pressLong(microphone: Boolean) {
        open(microphone)
        touch(MotionEvent.ACTION_DOWN)
        // Holding the button for 600 ms of clock is long enough for a recording to start.
        Screens.idle(600)
    }

    /**
     * Joins the event name with its content_type, for example "select_content:video".
     */
    private fun lastEvent() = FirebaseAnalytics.getInstance(null).events.last().let { it.first + ":" + it.second.getString("content_type") }

    @Test
    fun aLongPressRecordsUntilReleaseAndTheVideoIsShown() {
        pressLong(microphone = true)
        val renderer = activity.cameraFragment.renderThread
        // The recording starts on the render thread, so its handler is drained before the recorder
        // is read.
        Screens.sync(renderer.renderHandler)
        val recorder = shadowOf(renderer.recorder)
        val path = activity.cameraViewModel.metadata!!.savePath
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
        assertEquals(path, recorder.outputPath)
        assertEquals(State.RECORDING, activity.binding.layoutMainController.stateSubject.value)
        // The filter strip is animating away while the recording runs.
        assertNotNull("the strip slides away", activity.binding.layoutCameraFilter.animation)

        touch(MotionEvent.ACTION_UP)
        Screens.sync(renderer.renderHandler)
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.state)
        // The renderer drops its recorder after releasing it.
        assertNull(renderer.recorder)
        assertEquals("select_content:video", lastEvent())
        // The choreographer is unpaused so the loading view and the save screen can appear on the
        // idled clock.
        ShadowChoreographer.setPaused(false)
        Screens.idle()
        assertEquals(View.VISIBLE, activity.binding.loadingView.visibility)
        Screens.idle(3000)
        val save = activity.supportFragmentManager.findFragmentByTag("save") as ArtCameraSaveFragment
        assertEquals(path, save.path)
        assertFalse(save.isPhoto)
    }

    @Test
    fun theRecordingEndsByItselfAfterThirtySeconds() {
        pressLong(microphone = true)
        val renderer = activity.cameraFragment.renderThread
        Screens.sync(renderer.renderHandler)
        assertTrue(renderer.recording)
        // 600 ms of press plus 29 s puts the clock at 29.6 s, and the recording is still running.
        // One more second, to 30.6 s, ends it.
        Screens.idle(29000)
        Screens.sync(renderer.renderHandler)
        assertTrue(renderer.recording)
        Screens.idle(1000)
        Screens.sync(renderer.renderHandler)
        assertFalse(renderer.recording)
        assertEquals("select_content:video", lastEvent())
    }

    @Test
    fun withoutTheMicrophoneItIsAskedForAndTheButtonStops() {
        pressLong(microphone = false)
        // Only the microphone is requested, because camera and storage were already granted by
        // Screens.open.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        Screens.idle(1000)
        touch(MotionEvent.ACTION_UP)
        Screens.sync(activity.cameraFragment.renderThread.renderHandler)
        assertNull(activity.cameraFragment.renderThread.recorder)
        // With no recording started, release leaves the controller in SHRINKED and no recorder
        // exists.
        assertEquals(State.SHRINKED, activity.binding.layoutMainController.stateSubject.value)
    }

    @Test
    fun aSingleTapTakesAPhoto() {
        open(microphone = true)
        touch(MotionEvent.ACTION_DOWN)
        // Down and up with no clock between them count as a tap, which saves to a .jpg path and
        // arms a capture.
        touch(MotionEvent.ACTION_UP)
        Screens.idle()
        assertTrue(activity.cameraViewModel.metadata!!.savePath.endsWith(".jpg"))
        assertTrue(activity.cameraFragment.renderThread.capturing)
        assertEquals("select_content:image", lastEvent())
    }

    @Test
    fun theControllerSkipsStatesItIsAlreadyIn() {
        open(microphone = true)
        val controller = activity.binding.layoutMainController
        // Records every state the controller emits, so skipped transitions can be seen.
        val states = controller.stateSubject.test()
        controller.shrink()
        controller.setIdle()
        // The second setIdle emits nothing because the controller is already idle. The button ends
        // at full scale.
        controller.setIdle()
        Screens.idle(400)
        assertEquals(1f, button.scaleX, 0.01f)
        controller.shrink()
        // Already shrunk, so stopRecordingAndShrink emits nothing and the button stays at 0.7. The
        // emitted states are therefore SHRINKED, IDLE, SHRINKED.
        controller.stopRecordingAndShrink()
        Screens.idle(400)
        assertEquals(0.7f, button.scaleX, 0.01f)
        states.assertValues(State.SHRINKED, State.IDLE, State.SHRINKED)
    }
}
