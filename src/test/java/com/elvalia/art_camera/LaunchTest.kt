/*
 * Robolectric tests of start-up: the splash screen starts the camera screen and finishes, and the
 * data-binding mapper checks a view's root tag before it binds.
 */
package com.elvalia.art_camera

import android.os.Looper
import android.view.View
import app.camera.AppResources
import app.camera.DataBinderMapperImpl
import com.elvalia.art_camera.arch.ui.main.NewCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashOpensTheCameraScreenAndFinishes() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Nothing is started until the main looper's clock moves forward, so it is advanced 100 ms
        // before the next activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(NewCameraActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val camera = Robolectric.buildActivity(NewCameraActivity::class.java, next).setup().get()
        // The filter strip has 17 rows, positions 0 to 16, the range MaskStripTest wraps around.
        assertEquals(17, camera.binding.layoutCameraFilter.adapter.itemCount)
    }

    @Test
    fun theBindingMapperChecksTheRootTag() {
        val mapper = DataBinderMapperImpl()
        val context = RuntimeEnvironment.getApplication()
        // A root view with no tag at all makes the mapper throw.
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, View(context), AppResources.view_tooltip) }
        val wrong = View(context).apply { tag = "layout/view_main_controller_0" }
        // A tag that names another layout is rejected with IllegalArgumentException rather than
        // bound.
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, wrong, AppResources.view_tooltip) }
        // For this layout id the mapper returns null even though the tag does not match it.
        assertNull(mapper.getDataBinder(null, wrong, AppResources.splashscreen))
    }
}
