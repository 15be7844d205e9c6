/*
 * Tests the camera preview: opening a camera, picking its parameters, previewing into the
 * renderer's surface texture, switching between the front and back cameras, releasing everything
 * when the screen is left, and the rotation formula. OfferedParameters replaces the camera's
 * supported fps ranges and focus modes, so the values the app picks from them can be checked.
 * Screens.showSurface drives the surface callbacks by hand. syncThreads drains the render and
 * camera handlers twice, because work sent to one thread can post more work to the other.
 */
package com.elvalia.art_camera

import android.hardware.Camera
import android.view.Surface
import com.elvalia.art_camera.filter.Rotation
import com.elvalia.art_camera.masktryon.ArtFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PreviewPipelineTest.OfferedParameters::class])
class PreviewPipelineTest {

    /** The camera's offer: three fps ranges, and continuous focus among the focus modes. */
    @Implements(Camera.Parameters::class)
    class OfferedParameters : ShadowCamera.ShadowParameters() {
        /**
         * The three offered ranges, in this order. The test expects the third one to be chosen.
         */
        @Implementation
        fun getSupportedPreviewFpsRange() = listOf(intArrayOf(7500, 30000), intArrayOf(15000, 15000), intArrayOf(7000, 15000))

        @Implementation
        fun getSupportedFocusModes() = listOf(Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
    }

    @Test
    fun resumeOpensTheCameraAndPreviewsThroughTheRenderer() {
        val fragment = Screens.open().get().cameraFragment
        Screens.showSurface(fragment)
        val camera = fragment.cameraThread.camera
        val parameters = camera.parameters
        val fps = IntArray(2)
        parameters.getPreviewFpsRange(fps)
        // The range chosen is [7000, 15000], not the one with the highest top.
        assertArrayEquals(intArrayOf(7000, 15000), fps)
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, parameters.focusMode)
        assertEquals(1280, parameters.previewSize.width)
        // Screens.open sets the facing to 1, so the front camera, id 1 with its sensor at 270,
        // opens first.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        assertNotNull(fragment.renderThread.surfaceTexture)
        assertTrue(shadowOf(camera).isPreviewing)
        assertEquals(Rotation.ROTATION_90, fragment.renderThread.rotation)
        assertEquals(270, fragment.renderThread.orientation)

        // One preview frame, even an empty buffer, is enough for the renderer to create its filter
        // once both threads have run.
        shadowOf(camera).invokePreviewCallback(ByteArray(0))
        Screens.syncThreads(fragment)
        assertNotNull(fragment.renderThread.filter)
    }

    @Test
    fun theReverseButtonSwitchesCamerasAndMirrorsOnlyTheFrontOne() {
        val activity = Screens.open().get()
        val fragment = activity.cameraFragment
        Screens.showSurface(fragment)
        activity.binding.buttonReverseCamera.performClick()
        Screens.syncThreads(fragment)
        // After one press the back camera, id 0 with its sensor at 90, is open. Its image is not
        // mirrored and its rotation is 270 rather than 90.
        assertEquals(0, ArtFragment.cameraFacing)
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
        assertTrue(shadowOf(fragment.cameraThread.camera).isPreviewing)
        assertFalse(fragment.renderThread.mirrored)
        assertEquals(Rotation.ROTATION_270, fragment.renderThread.rotation)

        // A second press returns to the front camera, which is mirrored again.
        activity.binding.buttonReverseCamera.performClick()
        Screens.syncThreads(fragment)
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        assertTrue(fragment.renderThread.mirrored)
    }

    @Test
    fun leavingTheScreenReleasesTheCameraAndEndsBothThreads() {
        val screen = Screens.open()
        val fragment = screen.get().cameraFragment
        Screens.showSurface(fragment)
        val camera = fragment.cameraThread.camera
        // Destroying the screen releases the camera and stops both threads. The camera is captured
        // first because it can no longer be read from the thread afterwards.
        screen.pause().stop().destroy()
        assertTrue(shadowOf(camera).isReleased)
        assertFalse(fragment.cameraThread.isAlive)
        assertFalse(fragment.renderThread.isAlive)
    }

    @Test
    fun theRotationUndoesTheSensorAndDisplayTurns() {
        val fragment = ArtFragment()
        // With the sensor at 90, the result drops by 90 for each quarter turn of the display: 270
        // at ROTATION_0, 180 at ROTATION_90, 90 at ROTATION_180 and 0 at ROTATION_270.
        assertEquals(270, fragment.computeRotation(90, Surface.ROTATION_0))
        assertEquals(180, fragment.computeRotation(90, Surface.ROTATION_90))
        assertEquals(90, fragment.computeRotation(90, Surface.ROTATION_180))
        assertEquals(0, fragment.computeRotation(90, Surface.ROTATION_270))
    }
}
