/*
 * Copies each newest ImageReader frame into the RenderThread's bitmap and, when a capture is
 * pending, saves that frame once. All renderer state (bitmap, strides, surface size, capture flag,
 * output path and margins) is read and written through RenderThread's static accessors, so the
 * bitmap is shared with any other code using them. Only plane 0 is read, and its bytes go straight
 * into an ARGB_8888 bitmap.
 */
package app.camera.preview;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;

public class ImageListener implements ImageReader.OnImageAvailableListener {

    public final RenderThread renderer;

    public ImageListener(RenderThread renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {

        Image image = null;
        try {
            // acquireLatestImage returns null when no new frame is ready; the exception that
            // follows is caught below, and nothing is copied.
            image = reader.acquireLatestImage();
            ByteBuffer[] buffers = new ByteBuffer[] { RenderThread.copyBufferOf(this.renderer, image.getPlanes()[0].getBuffer())};
            // The bitmap is rebuilt when it is missing or when the pixel stride, row stride or
            // surface size changes.
            if (RenderThread.getBitmap(this.renderer) == null
                    || RenderThread.getPixelStride(this.renderer) != image.getPlanes()[0].getPixelStride()
                    || RenderThread.getRowStride(this.renderer) != image.getPlanes()[0].getRowStride()
                    || RenderThread.getSurfaceWidth(this.renderer) != RenderThread.getSurfaceHolder(this.renderer).getSurfaceFrame().width()
                    || RenderThread.getSurfaceHeight(this.renderer) != RenderThread.getSurfaceHolder(this.renderer).getSurfaceFrame().height()) {

                RenderThread.setPixelStride(this.renderer, image.getPlanes()[0].getPixelStride());
                RenderThread.setRowStride(this.renderer, image.getPlanes()[0].getRowStride());

                RenderThread.setSurfaceWidth(this.renderer, RenderThread.getSurfaceHolder(this.renderer).getSurfaceFrame().width());
                RenderThread.setSurfaceHeight(this.renderer, RenderThread.getSurfaceHolder(this.renderer).getSurfaceFrame().height());

                // row padding, converted to pixels, widens the bitmap
                int diff = RenderThread.getRowStride(this.renderer) - RenderThread.getPixelStride(this.renderer) * RenderThread.getSurfaceWidth(this.renderer);
                RenderThread.setBitmap(this.renderer, Bitmap.createBitmap(RenderThread.getSurfaceWidth(this.renderer) + diff / RenderThread.getPixelStride(this.renderer), RenderThread.getSurfaceHeight(this.renderer), Bitmap.Config.ARGB_8888));
            }

            // Resets the position to zero so the whole buffer is read into the bitmap.
            buffers[0].rewind();

            RenderThread.getBitmap(this.renderer).copyPixelsFromBuffer(buffers[0]);

            if (RenderThread.isCapturing(this.renderer)) {

                // The flag is cleared before saving, so only one frame is saved per capture
                // request.
                RenderThread.setCapturing(this.renderer, false);

                RenderThread.saveFrame(this.renderer, RenderThread.getOutputPath(this.renderer),
                        RenderThread.getSurfaceHolder(this.renderer).getSurfaceFrame().width(), RenderThread.getSurfaceHolder(this.renderer).getSurfaceFrame().height(), RenderThread.getBitmap(this.renderer)
                        , RenderThread.getMarginX(this.renderer)
                        , RenderThread.getMarginY(this.renderer));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Closing the image returns it to the reader; without this the reader runs out of
            // images and stops delivering frames.
            if (image != null) image.close();
        }
    }
}
