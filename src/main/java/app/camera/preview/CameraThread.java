/*
 * Runs a looper thread that owns one android.hardware.Camera. run() prepares the looper, publishes
 * a CameraHandler and signals waitUntilStarted(), so other threads block on that call before using
 * getHandler(). openCamera opens the camera whose facing equals ArtFragment.cameraFacing, sets the
 * lowest frame-rate range, focus mode, sizes and the optional recording hint, then reports the
 * sensor orientation to the listener. startPreview attaches a SurfaceTexture and the stored
 * preview callback, and releaseCamera and shutdown tear the camera and looper down.
 */
package app.camera.preview;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import app.common.log.Logger;
import app.core.camera.preview.CameraHandler;

import com.elvalia.art_camera.masktryon.ArtFragment;

import java.util.Arrays;
import java.util.List;

public class CameraThread extends Thread {


    /**
     * Guards started; run() notifies on it and waitUntilStarted() waits on it.
     */
    public final Object lock = new Object();
    public boolean started = false;

    /**
     * Volatile so a thread returning from waitUntilStarted sees the handler written in run().
     */
    public volatile CameraHandler handler;

    public OrientationListener listener;

    public boolean recordingHint = false;

    public CameraThread() {
        super();

        // When Build.DEVICE matches one of these names, openCamera sets the recording hint on the
        // camera parameters.
        List<String> nexusDevices = Arrays.asList(new String[]{
                "mako", "grouper", "tilapia", "flo", "deb", "manta"});

        if (nexusDevices.contains(Build.DEVICE)) {
            recordingHint = true;
            Log.d("CameraThread", "This is a Nexus device, using recording hint");
        }
    }

    public Camera camera = null;

    public Camera.PreviewCallback previewCallback;

    public int orientation;

    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {

        if (this.camera != null) {
            this.camera.setPreviewCallback(previewCallback);
        }

        // Kept so startPreview can attach it to a camera opened later; releaseCamera clears it.
        this.previewCallback = previewCallback;
    }

    /**
     * Chooses the supported range with the smallest maximum, breaking ties by the smaller minimum.
     * For example, ranges 7000/30000, 15000/15000 and 10000/15000 start at 7000/30000, move to
     * 15000/15000 (smaller maximum), then to 10000/15000 (same maximum, smaller minimum). It needs
     * an open camera, and an empty range list makes get(0) throw.
     */
    private void selectPreviewFpsRange() {
        Camera.Parameters params = this.camera.getParameters();
        List<int[]> fpsRanges = params.getSupportedPreviewFpsRange();

        int bestmaxFPS = fpsRanges.get(0)[1];
        int bestminFPS = fpsRanges.get(0)[0];
        Log.d(CameraThread.class.getName(), "Supported FPS[0]: " + bestminFPS + "/" + bestmaxFPS);

        int bestID = 0;
        for (int t = 1; t < fpsRanges.size(); t++) {
            int maxFPS = fpsRanges.get(t)[1];
            int minFPS = fpsRanges.get(t)[0];
            Log.d(CameraThread.class.getName(), "Supported FPS[" + t + "]:" + minFPS + "/" + maxFPS);
            // The empty branch falls through to the assignments below, so a smaller maximum is
            // taken.
            if (bestmaxFPS > maxFPS) {
                // Smaller maximum
            } else if (bestmaxFPS == maxFPS) {
                if (bestminFPS > minFPS) {
                    // Same maximum, smaller minimum
                } else {
                    continue;
                }
            } else continue;
            bestminFPS = minFPS;
            bestmaxFPS = maxFPS;
            bestID = t;
        }
        Log.d(CameraThread.class.getName(), "Selected FPS: " + bestID + "]:" + fpsRanges.get(bestID)[0] + "/" + bestmaxFPS);
        params.setPreviewFpsRange(
                fpsRanges.get(bestID)[0],
                fpsRanges.get(bestID)[1]);
        this.camera.setParameters(params);
    }

    /**
     * Gets the handler object for this thread.
     */
    public CameraHandler getHandler() {
        return handler;
    }

    /**
     * Must run on this thread, because myLooper() returns the calling thread's looper; quitting it
     * lets run() return from Looper.loop().
     */
    public void shutdown() {

        Log.d("CameraThread", "shutdown");

        this.releaseCamera();

        Looper.myLooper().quit();
    }

    public void waitUntilStarted() {
        synchronized (lock) {
            // Loops rather than waiting once, so a wakeup that comes before started is true waits
            // again; interrupts are swallowed.
            while (!started) {
                try {
                    lock.wait();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler is assigned before started is set, so a waiter never sees started with a
        // null handler.
        handler = new CameraHandler(this);
        synchronized (lock) {
            started = true;
            lock.notify();    // signal waitUntilStarted()
        }
        Looper.loop();

        // Runs after the looper quits, so getHandler() then returns null and waitUntilStarted()
        // would block again.
        handler = null;
        synchronized (lock) {
            started = false;
        }
    }


    public void setListener(final OrientationListener listener) {
        this.listener = listener;
    }

    /**
     * Reopening releases the current camera first, which also clears previewCallback, so
     * setPreviewCallback must be called again before startPreview. Width and height are applied as
     * both preview and picture size. Any failure, including no camera with the wanted facing, is
     * caught and printed, and the listener is still called.
     */
    public void openCamera(int width, int height) {

        try {

            if (this.camera != null) {
                this.releaseCamera();
            }

            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, info);
                if (ArtFragment.cameraFacing == info.facing) {
                    this.camera = Camera.open(i);
                    this.selectPreviewFpsRange();
                    break;
                }
            }

            // info holds the last camera inspected, which is the matching one when the loop broke
            // early.
            orientation = info.orientation;

            Camera.Parameters cameraParams = this.camera.getParameters();

            if (cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            cameraParams.setPreviewSize(width, height);
            cameraParams.setPictureSize(width, height);

            if (this.recordingHint) {
                cameraParams.setRecordingHint(true);
            }

            this.camera.setParameters(cameraParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // flip is always false from here.
        if (this.listener != null) {
            this.listener.onOrientation(orientation, false);
        }
    }

    public void releaseCamera() {

        this.previewCallback = null;

        if (this.camera != null) {
            // The preview callback is detached before stopping and releasing, and the field is
            // nulled afterwards so later calls see no camera.
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    public void startPreview(SurfaceTexture surfaceTexture) {

        // Does nothing until openCamera has set a camera.
        if (camera == null) return;

        try {
            // The preview is stopped before the texture changes. A failure here is logged, and
            // startPreview is still attempted in its own try block.
            camera.stopPreview();
            camera.setPreviewTexture(surfaceTexture);
            camera.setPreviewCallback(this.previewCallback);
        } catch (final Exception e) {
            Logger.logException(e);
        }

        try {
            camera.startPreview();

        } catch (final Exception e) {
            Logger.logException(e);
        }
    }


    public interface ReleaseCallback {
        void onReleased();
    }

    public interface OrientationListener {
        void onOrientation(int orientation, boolean flip);
    }
}
