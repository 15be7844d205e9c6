package com.elvalia.art_camera

import android.Manifest
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import app.camera.filter.list.CameraFilterAdapter
import com.elvalia.art_camera.arch.ui.main.NewCameraActivity
import com.elvalia.art_camera.masktryon.ArtFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Test helpers: the camera screen as Splash opens it, and the app's threads. */
object Screens {

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun grant(vararg permissions: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    /** A back camera (facing 0, sensor at 90) and a front one (facing 1, sensor at 270). */
    fun addCameras() {
        for (facing in 0..1) {
            ShadowCamera.addCameraInfo(facing, Camera.CameraInfo().apply { this.facing = facing; orientation = 90 + 180 * facing })
        }
    }

    /** Opens the camera screen the way Splash does; with camera and storage granted unless told not to. */
    fun open(granted: Boolean = true): ActivityController<NewCameraActivity> {
        ArtFragment.cameraFacing = 1
        CameraFilterAdapter.selectedPosition = 0
        if (granted) {
            grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            addCameras()
        }
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        idle(100)
        val controller = Robolectric.buildActivity(NewCameraActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        idle()
        return controller
    }

    /** Waits until a background looper has handled everything sent to it so far. */
    fun sync(handler: Handler) {
        val done = CountDownLatch(1)
        handler.post { done.countDown() }
        check(done.await(5, TimeUnit.SECONDS))
    }

    /** Lets the preview surface appear, as the system would, and waits for both threads. */
    fun showSurface(fragment: ArtFragment, width: Int = 720, height: Int = 1280) {
        fragment.surfaceCreated(fragment.surfaceView.holder)
        fragment.surfaceChanged(fragment.surfaceView.holder, 0, width, height)
        syncThreads(fragment)
    }

    fun syncThreads(fragment: ArtFragment) {
        repeat(2) {
            sync(fragment.renderThread.renderHandler)
            sync(fragment.cameraThread.handler)
        }
    }
}
