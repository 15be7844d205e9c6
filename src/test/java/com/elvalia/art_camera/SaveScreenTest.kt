/*
 * Tests the save screen, a fragment tagged "save" shown on the camera screen for a photo or a
 * video. It covers the buttons, video playback across pause and resume, when the rate bar appears,
 * and the ad banner. showSaved opens the screen without the camera permission so that no preview
 * starts. It sets the camera metadata before it runs SaveFragmentPoster, because the fragment
 * takes its path and state from that metadata. Before each test, the media scans are captured by
 * registering MediaStore under the "media" authority, the interstitial ad is cleared, and
 * FileProvider's cached roots are emptied.
 */
package com.elvalia.art_camera

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.VideoView
import androidx.core.content.FileProvider
import app.ads.AdUtility
import app.camera.ui.CameraStateMetadata
import app.camera.ui.SaveFragmentPoster
import app.ui.helpers.MediaFilePaths
import com.elvalia.art_camera.arch.ui.main.CameraState
import com.elvalia.art_camera.arch.ui.main.NewCameraActivity
import com.google.android.gms.ads.AdView
import fr.nicolaspomepuy.discreetapprate.AppRateTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaveScreenTest {

    private lateinit var screen: ActivityController<NewCameraActivity>
    /**
     * Both getters look up the screen and fragment again on every use, so they follow a screen
     * that has been opened again, as premiumUsersGetNoBanner does.
     */
    private val activity get() = screen.get()
    private val save get() = activity.supportFragmentManager.findFragmentByTag("save") as ArtCameraSaveFragment

    /** The media store's scanning call, as the media scanner makes it. */
    class MediaStore : ContentProvider() {
        /**
         * Only "scan_file" calls are recorded, keeping their path argument. Every call returns
         * null.
         */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? = null.also { if (method == "scan_file") scanned.add(arg!!) }
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /**
         * The list is in the companion so the provider instance that Robolectric creates can reach
         * it. It is a copy-on-write list because the test reads it while polling for a scan that
         * arrives later.
         */
        val scanned = java.util.concurrent.CopyOnWriteArrayList<String>()
    }

    @Before
    fun noInterstitialYet() {
        AdUtility.interstitialAd = null
        Robolectric.setupContentProvider(MediaStore::class.java, "media")
        // FileProvider keeps the storage roots of an earlier test in a static cache.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** The camera screen (without camera permission, so without a preview) showing a save screen. */
    private fun showSaved(state: CameraState, path: String = photo()) {
        screen = Screens.open(granted = false)
        // The metadata must be set before SaveFragmentPoster runs, because the fragment reads its
        // path and state from it.
        activity.cameraViewModel.metadata = CameraStateMetadata(path, state)
        SaveFragmentPoster(activity).run()
        Screens.idle()
        // Clearing the activities started while opening means the later checks see only what the
        // buttons start.
        shadowOf(activity).clearNextStartedActivities()
    }

    private fun photo(): String {
        val file = File(MediaFilePaths.photoPath(RuntimeEnvironment.getApplication()))
        file.parentFile!!.mkdirs()
        // The photo is 90 × 160, which is why the image view's drawable reports a height of 160.
        file.outputStream().use { Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.path
    }

    private fun click(id: Int) = save.view!!.findViewById<View>(id).performClick()

    @Test
    fun aPhotoIsShownAndItsButtonsWork() {
        showSaved(CameraState.PHOTO)
        val image = save.view!!.findViewById<ImageView>(R.id.image_view)
        assertEquals(View.VISIBLE, image.visibility)
        assertEquals(160, image.drawable.intrinsicHeight)
        assertEquals(View.INVISIBLE, save.view!!.findViewById<View>(R.id.video_view).visibility)

        click(R.id.fragment_save_save)
        assertEquals("Image saved in gallery!", ShadowToast.getTextOfLatestToast())
        // The scan is checked under the canonical path of the saved file.
        val canonical = File(save.path).canonicalPath
        // Polls for up to 100 × 20 ms, about two seconds, for the scan to be recorded.
        repeat(100) { if (!scanned.contains(canonical)) Thread.sleep(20) }
        assertTrue(scanned.contains(canonical))

        click(R.id.fragment_save_share)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/jpg", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.elvalia.art_camera.provider", uri.authority)
        // The shared uri's path is "/external" followed by the file's path relative to the
        // external storage directory.
        assertEquals("/external" + save.path.removePrefix(Environment.getExternalStorageDirectory().path), uri.path)

        click(R.id.fragment_save_rate)
        assertEquals(Uri.parse("market://details?id=com.elvalia.art_camera"), shadowOf(activity).nextStartedActivity.data)

        // Retake removes the save fragment.
        click(R.id.fragment_save_retake)
        Screens.idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("save"))
    }

    @Test
    fun aVideoLoopsAndResumesWhereItPaused() {
        val path = MediaFilePaths.videoPath(RuntimeEnvironment.getApplication())
        // The video file is never created. Only its path is passed to the view.
        showSaved(CameraState.VIDEO, path)
        val video = save.view!!.findViewById<VideoView>(R.id.video_view)
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals(path, shadowOf(video).videoPath)
        val player = MediaPlayer()
        // The prepared callback is called by hand with a fresh player, which the fragment sets to
        // loop.
        shadowOf(video).onPreparedListener.onPrepared(player)
        assertTrue(player.isLooping)

        click(R.id.fragment_save_share)
        assertEquals("video/mp4", shadowOf(activity).nextStartedActivity.type)
        // The position at pause is kept and restored on resume. The seek to 0 while paused shows
        // that it is not taken from the player's later position.
        video.seekTo(1500)
        screen.pause()
        video.seekTo(0)
        screen.resume()
        assertEquals(1500, video.currentPosition)
        assertTrue(video.isPlaying)
    }

    @Test
    fun withoutAPathNothingIsSharedAndTheScreenStillPauses() {
        // An empty path makes share start nothing, and the fragment still pauses and resumes
        // normally.
        showSaved(CameraState.PHOTO, "")
        click(R.id.fragment_save_share)
        assertNull(shadowOf(activity).nextStartedActivity)
        screen.pause().resume()
        assertTrue(save.isResumed)
    }

    @Test
    fun theRateBarComesOnTheSeventhResumeAndThenAfterSevenMore() {
        showSaved(CameraState.PHOTO)
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        val views = content.childCount
        // Opening the screen was the first resume. Five more make six, and no bar appears.
        repeat(5) { screen.pause().resume() }
        Screens.idle(5000)
        assertEquals(views, content.childCount)
        // The seventh resume adds the bar as a new child of the content view. Idling 5000 ms gives
        // it time to appear.
        screen.pause().resume()
        Screens.idle(5000)
        val bar = content.getChildAt(views) as LinearLayout
        assertEquals(AppRateTheme.YELLOW.backgroundColor, (bar.background as android.graphics.drawable.ColorDrawable).color)
        // The bar's second child opens the store page.
        bar.getChildAt(1).performClick()
        assertEquals(Uri.parse("market://details?id=com.elvalia.art_camera"), shadowOf(activity).nextStartedActivity.data)
        // Six more resumes, thirteen in all, add no bar. The fourteenth adds a second one.
        repeat(6) { screen.pause().resume() }
        Screens.idle(5000)
        assertEquals(views + 1, content.childCount)
        screen.pause().resume()
        Screens.idle(5000)
        assertEquals(views + 2, content.childCount)
    }

    @Test
    fun premiumUsersGetNoBanner() {
        showSaved(CameraState.PHOTO)
        // Without the premium flag, the banner container holds an AdView.
        assertTrue(activity.findViewById<FrameLayout>(R.id.face_banner_ad_id).getChildAt(0) is AdView)
        // The premium flag in the "purchases" preferences is read when the screen opens again,
        // which then leaves the container empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("purchases", Context.MODE_PRIVATE).edit().putBoolean("premium", true).commit()
        showSaved(CameraState.PHOTO)
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.face_banner_ad_id).childCount)
    }
}
