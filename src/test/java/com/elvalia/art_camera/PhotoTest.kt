/*
 * Tests still capture. The volume-down key sets a save path and arms a capture. A hand-built frame
 * is then passed to ImageListener, and the renderer writes the part of the frame that fits on
 * screen as a photo, which the save screen then shows. frame() builds a mocked ImageReader whose
 * single plane holds RGBA pixels with padded rows, and it points the renderer's holder at a
 * surface of the same size. The second test checks that a frame arriving with no capture pending
 * is drawn but not written.
 */
package com.elvalia.art_camera

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.media.Image
import android.media.ImageReader
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.View
import app.camera.preview.ImageListener
import app.camera.preview.RenderThread
import com.elvalia.art_camera.masktryon.ArtFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class PhotoTest {

    /** A frame of width x height pixels whose left half is green and right half black, rows padded. */
    private fun frame(renderer: RenderThread, width: Int, height: Int, padding: Int): ImageReader {
        // Each row has 4 bytes per pixel plus padding, so a 450-pixel row with 32 bytes of padding
        // has a stride of 1832 bytes.
        val rowStride = width * 4 + padding
        val bytes = ByteBuffer.allocate(rowStride * height)
        // The loop fills the whole stride, padding included. With 1832 bytes that is 458 pixels,
        // and the 8 pixels past the width come out black because x is at least width / 2. A byte
        // of -1 is 0xFF, so each pixel is R 0, G 255 or 0, B 0, A 255.
        for (y in 0 until height) for (x in 0 until rowStride / 4) {
            bytes.put(0).put(if (x < width / 2) -1 else 0).put(0).put(-1)
        }
        // Rewinding puts the buffer back at position 0 so the reader starts at the first pixel.
        bytes.rewind()
        val plane = mock(Image.Plane::class.java)
        `when`(plane.buffer).thenReturn(bytes)
        `when`(plane.pixelStride).thenReturn(4)
        `when`(plane.rowStride).thenReturn(rowStride)
        val image = mock(Image::class.java)
        `when`(image.planes).thenReturn(arrayOf(plane))
        val reader = mock(ImageReader::class.java)
        `when`(reader.acquireLatestImage()).thenReturn(image)
        val holder = mock(SurfaceHolder::class.java)
        `when`(holder.surfaceFrame).thenReturn(Rect(0, 0, width, height))
        // The renderer takes the frame's size from this holder's surface frame.
        renderer.holder = holder
        return reader
    }

    @Test
    fun volumeDownSavesTheVisiblePartOfTheFrameAndShowsIt() {
        val activity = Screens.open().get()
        val fragment = activity.cameraFragment
        val size = activity.binding.container.layoutParams
        Screens.showSurface(fragment, size.width, size.height)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        // The save path exists only after the key press, so it is read here.
        val path = activity.cameraViewModel.metadata!!.savePath

        ImageListener(fragment.renderThread).onImageAvailable(frame(fragment.renderThread, size.width, size.height, 32))
        // Consuming the frame clears the pending capture.
        assertFalse(fragment.renderThread.capturing)
        Screens.idle()
        assertEquals(View.VISIBLE, activity.binding.loadingView.visibility)
        Screens.idle(1000)

        // 450x800 frame on a 360x780 screen: margins -45 and -10.
        assertEquals(-45, ArtFragment.marginX)
        // Both margins equal half the size difference, (360 - 450) / 2 and (780 - 800) / 2, which
        // centres the frame on the screen.
        assertEquals(-10, ArtFragment.marginY)
        val photo = BitmapFactory.decodeFile(path)
        assertEquals(360, photo.width)
        assertEquals(780, photo.height)
        // The frame turns black at x = 225. Shifted by -45, that edge falls at x = 180 in the
        // photo, so x = 170 is green and x = 190 is black.
        assertTrue(Color.green(photo.getPixel(170, 400)) > 200)
        assertTrue(Color.green(photo.getPixel(190, 400)) < 50)
        val save = activity.supportFragmentManager.findFragmentByTag("save") as ArtCameraSaveFragment
        assertEquals(path, save.path)
        assertTrue(save.isPhoto)
        assertEquals(View.GONE, activity.binding.loadingView.visibility)
    }

    @Test
    fun aFrameWithoutAPendingCaptureIsNotSaved() {
        // The renderer is built directly here, with no screen and no capture pending.
        val renderer = RenderThread(arrayOfNulls(7), 0, 0)
        renderer.outputPath = File(RuntimeEnvironment.getApplication().filesDir, "none.jpg").path
        ImageListener(renderer).onImageAvailable(frame(renderer, 8, 8, 0))
        // The bitmap is still filled to the frame's 8-pixel width, but nothing is written to the
        // output path.
        assertEquals(8, renderer.bitmap.width)
        assertFalse(File(renderer.outputPath).exists())
    }
}
