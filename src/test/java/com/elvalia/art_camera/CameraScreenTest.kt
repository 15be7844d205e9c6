/*
 * Checks the camera screen's start, its permission flow, the first-start tooltip and back handling
 * under Robolectric. Each test opens the screen through Screens.open and records the controller,
 * so close() can pause, stop and destroy every screen a test opened, the second one included.
 * Tests that read static SDK flags reset those flags first, because statics outlive a single test.
 */
package com.elvalia.art_camera

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.View
import android.view.WindowManager
import app.camera.ui.CameraStateMetadata
import app.camera.ui.SaveFragmentPoster
import app.ui.helpers.TooltipPrefs
import c.a.a.i_2
import com.elvalia.art_camera.arch.ui.main.MainControllerView
import com.elvalia.art_camera.arch.ui.main.NewCameraActivity
import com.elvalia.art_camera.masktryon.ArtFragment
import com.mopub.common.MoPub
import com.onesignal.OneSignal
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class CameraScreenTest {

    private val screens = ArrayList<ActivityController<NewCameraActivity>>()

    /**
     * granted=false opens the screen without camera and storage, so a test can drive the
     * permission result by hand.
     */
    private fun open(granted: Boolean = true) = Screens.open(granted).also { screens.add(it) }.get()

    @After
    fun close() = screens.forEach { it.pause().stop().destroy() }

    @Test
    fun startsFullScreenWithItsSdksTheMaskStripAndThePreviewFrame() {
        // These statics keep their values across tests, so they are cleared to show that this
        // start sets them again.
        i_2.context = null
        OneSignal.initialized = false
        val activity = open()
        val flags = activity.window.attributes.flags
        assertTrue(flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertTrue(flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertNotNull(i_2.context)
        assertTrue(OneSignal.initialized)
        assertEquals("mopub_sdk_id", MoPub.configuration.adUnitId)
        assertEquals(View.VISIBLE, activity.binding.layoutCameraFilter.visibility)
        assertEquals(17, activity.binding.layoutCameraFilter.adapter.itemCount)
        assertEquals(MainControllerView.State.SHRINKED, activity.binding.layoutMainController.stateSubject.value)
        val frame = activity.binding.container.layoutParams
        // 16 times the width equals 9 times the height, a 9:16 portrait frame: a width of 1080
        // needs a height of 1920.
        assertEquals(16 * frame.width, 9 * frame.height)
        // Robolectric's screen is wider than 9:16, so the width sets the frame, which covers it.
        assertTrue(frame.width >= activity.binding.rootLayout.width && frame.height >= activity.binding.rootLayout.height)
        // The margins are centring offsets and go negative when the frame is larger: a root 800
        // high under a frame 853 high gives marginY = (800 - 853) / 2 = -26.
        assertEquals((activity.binding.rootLayout.width - frame.width) / 2, ArtFragment.marginX)
        assertEquals((activity.binding.rootLayout.height - frame.height) / 2, ArtFragment.marginY)
        assertTrue(activity.cameraFragment.isAdded)
    }

    @Test
    fun oneSignalIsLeftOutOnLavaPhones() {
        OneSignal.initialized = false
        // The manufacturer is set before open(), so the start already sees it when it decides
        // whether to set up the push SDK.
        ShadowBuild.setManufacturer("Lava")
        open()
        assertFalse(OneSignal.initialized)
    }

    @Test
    fun withoutCameraAndStorageBothAreAskedForAndADenialClosesTheScreen() {
        val activity = open(granted = false)
        val request = shadowOf(activity).lastRequestedPermission
        // Both permissions go out in one request, camera first, and the camera fragment waits
        // until they are granted.
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        assertFalse(activity.cameraFragment.isAdded)

        // Granting only one of the two still leads to the dialog, and its positive button finishes
        // the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun grantingCameraAndStorageShowsThePreview() {
        val activity = open(granted = false)
        // Cameras and grants are put in place before the result arrives, so the result handler
        // finds both.
        Screens.addCameras()
        Screens.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        Screens.idle()
        assertTrue(activity.cameraFragment.isAdded)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aDeniedMicrophoneOnlyShowsTheAlert() {
        val activity = open()
        // A microphone denial and an empty result each raise an alert, yet confirming either
        // leaves the screen open; reset() drops the first dialog so the second lookup finds the
        // new one.
        activity.onRequestPermissionsResult(2, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PERMISSION_DENIED))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowAlertDialog.reset()
        activity.onRequestPermissionsResult(2, arrayOf(), intArrayOf())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.idle()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theLongPressTooltipShowsOnTheFirstStartOnly() {
        val first = open()
        val tooltip = first.findViewById<View>(R.id.textViewTooltip)!!
        // On the first start the tooltip is a direct child of the root layout.
        assertTrue(tooltip.parent === first.binding.rootLayout)
        // After 6 s the tooltip is still VISIBLE but faded to alpha 0, and the shown flag is
        // stored.
        Screens.idle(6000)
        assertEquals(View.VISIBLE, tooltip.visibility)
        assertEquals(0f, tooltip.alpha)
        assertTrue(TooltipPrefs.isTooltipShown(first))
        // The stored flag keeps the second screen from adding a tooltip at all.
        assertNull(open().findViewById(R.id.textViewTooltip))
    }

    @Test
    fun backClosesTheSaveScreenFirstThenTheCameraScreen() {
        val activity = open()
        // Photo metadata is set before the poster runs, as the save fragment is posted from this
        // view model state.
        activity.cameraViewModel.metadata = CameraStateMetadata.createPhotoMetadata(activity)
        SaveFragmentPoster(activity).run()
        Screens.idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("save"))
        // The first back press only removes the fragment tagged "save"; the second finishes the
        // activity.
        activity.onBackPressed()
        Screens.idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("save"))
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
