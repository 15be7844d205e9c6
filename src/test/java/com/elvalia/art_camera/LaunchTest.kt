package com.elvalia.art_camera

import android.os.Looper
import com.elvalia.art_camera.arch.ui.main.NewCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashOpensTheCameraScreenAndFinishes() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(NewCameraActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val camera = Robolectric.buildActivity(NewCameraActivity::class.java, next).setup().get()
        assertEquals(17, camera.binding.layoutCameraFilter.adapter.itemCount)
    }
}
