/*
 * Shows a live camera preview with GPU mask effects, still capture and video recording, using a
 * camera thread and a render thread. onAttach starts both threads; the render thread gets seven
 * decoded texture bitmaps and the static margins. The SurfaceHolder callbacks hand the view's
 * surface and size to the render handler. Camera texture updates and preview frames are relayed
 * between the two threads' handlers. onResume waits for both threads and starts the preview at
 * 1280x720, onPause releases the camera, and onDetach stops and joins both threads.
 */
package com.elvalia.art_camera.masktryon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.camera.MaskDrawables;
import app.core.camera.preview.CameraHandler;
import app.camera.preview.CameraThread;
import app.camera.preview.RenderHandler;
import app.camera.preview.RenderThread;
import app.core.camera.tryon.CaptureCallback;
import app.core.camera.tryon.CameraSwitchRunnable;
import app.core.camera.tryon.OrientationRunnable;
import app.core.camera.tryon.PreviewSizeRunnable;
import app.core.camera.tryon.PreviewTouchListener;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.util.MaskType;

public class ArtFragment extends Fragment implements SurfaceHolder.Callback, CameraThread.OrientationListener, Camera.PreviewCallback, RenderThread.FrameListener {

  public CameraThread cameraThread;
  public RenderThread renderThread;
  public TouchSurfaceView surfaceView;
  public Matrix transform;

  /**
   * These are static, so the chosen camera and the preview margins carry over to new fragment
   * instances. cameraFacing only toggles between front and back.
   */
  public static int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
  public static int marginX = 0;
  public static int marginY = 0;

  public int displayRotation;
  /**
   * Static, so one callback serves every instance; onResume calls it when starting the camera
   * fails.
   */
  public static CameraThread.ReleaseCallback errorCallback;
  public ArtFragmentListener listener;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Read once at attach time; onOrientation keeps using this value even if the display rotates
    // later.
    displayRotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();

    cameraThread = new CameraThread();
    cameraThread.setName("Camera and processing thread");
    cameraThread.setListener(this);
    cameraThread.start();

    Bitmap lutBitmap = BitmapFactory.decodeResource(context.getResources(), MaskDrawables.lut);
    Bitmap fontBitmap = BitmapFactory.decodeResource(context.getResources(), MaskDrawables.font);
    Bitmap gradBitmap = BitmapFactory.decodeResource(context.getResources(), MaskDrawables.grad);
    Bitmap instalutBitmap = BitmapFactory.decodeResource(context.getResources(), MaskDrawables.instalut);
    Bitmap maskBitmap = BitmapFactory.decodeResource(context.getResources(), MaskDrawables.mask);
    Bitmap mask2Bitmap = BitmapFactory.decodeResource(context.getResources(), MaskDrawables.mask2);
    Bitmap noiseBitmap = BitmapFactory.decodeResource(context.getResources(), MaskDrawables.noise);

    // RenderThread receives the bitmaps in this order, so reordering the array changes which
    // bitmap fills each slot.
    Bitmap[] textures = {lutBitmap, fontBitmap, gradBitmap, instalutBitmap, maskBitmap, mask2Bitmap, noiseBitmap};

    // Takes the static margins, so a new instance starts with the last ones.
    renderThread = new RenderThread(textures, marginX, marginY);
    renderThread.setName("Rendering thread");
    renderThread.start();
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    Log.i("compare", "onCreateView");
    surfaceView = new TouchSurfaceView(getActivity(), null);
    surfaceView.getHolder().addCallback(this);
    // PreviewTouchListener gets both this fragment and the activity.
    surfaceView.setOnTouchListener(new PreviewTouchListener(this, getActivity()));
    return surfaceView;
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // The camera thread is asked to finish and joined before the render thread is released, so
    // camera work stops first; both joins block the calling thread until the workers exit.
    cameraThread.getHandler().requestFinish();

    try {
      cameraThread.join();
    } catch (Exception e) {
      Log.e("ArtFragment", "Error joining camera thread: " + e.getLocalizedMessage());
    }

    renderThread.getRenderHandler().requestRelease();

    try {
      renderThread.join();
    } catch (Exception e) {
      Log.e("ArtFragment", "Error joining render thread: " + e.getLocalizedMessage());
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Only the camera is released; the thread stays alive, and onResume reuses it.
    cameraThread.getHandler().requestRelease();
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    // The frame bytes are not read; each frame just asks the render thread to refresh its texture.
    renderThread.getRenderHandler().requestUpdateTexture();
  }

  @Override
  public void onResume() {
    super.onResume();

    try {
      // Recreates the camera thread only when it is missing or has already ended.
      if (cameraThread == null || !cameraThread.isAlive()) {
        cameraThread = new CameraThread();
        cameraThread.setName("Camera and processing thread");
        cameraThread.setListener(this);
        cameraThread.start();
      }

      // Both threads must be started before their handlers are used below, or the camera's
      // orientation would find no render handler.
      cameraThread.waitUntilStarted();
      renderThread.awaitReady();

      CameraHandler cameraHandler = cameraThread.getHandler();
      cameraHandler.setPreviewSize(1280, 720);
      cameraHandler.post(new PreviewSizeRunnable(this));
    } catch (Exception e) {
      if (errorCallback != null) {
        errorCallback.onReleased();
      }
      return;
    }

    transform = new Matrix();
    // Scale then translate, so (-1000, -1000) maps to (0, 0), (0, 0) to (640, 360) and (1000,
    // 1000) to (1280, 720), matching the 1280x720 preview size.
    transform.postScale(0.64f, 0.36f);
    transform.postTranslate(640, 360);

    RenderHandler renderHandler = renderThread.getRenderHandler();
    if (renderHandler != null) {
      renderHandler.requestStart();
    }
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    // The camera handler can still be null while the thread is starting, so the update is then
    // dropped.
    CameraHandler cameraHandler = cameraThread.getHandler();
    if (cameraHandler != null) {
      cameraHandler.updateTexture(surfaceTexture);
    }
  }

  public void saveFrame(String path, CaptureCallback captureCallback) {
    // The path must contain File.separator; with none, lastIndexOf gives -1 and substring throws.
    ensureDirectory(path);
    if (renderThread != null) {
      renderThread.startCapture(path, captureCallback);
    }
  }

  public void startRecording(String path) {
    ensureDirectory(path);
    if (renderThread != null) {
      renderThread.getRenderHandler().startRecording(path);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    Log.i("compare", "surfaceChanged");
    // Forwards the new surface size so the render thread can fit its output to it.
    RenderHandler renderHandler = renderThread.getRenderHandler();
    if (renderHandler != null) {
      renderHandler.setFrameSize(width, height);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Log.i("compare", "surfaceCreated");
    // Blocks the UI thread until the render thread is ready, then attaches the frame listener
    // before the surface so no frame arrives without it.
    renderThread.awaitReady();
    renderThread.setFrameListener(this);
    RenderHandler renderHandler = renderThread.getRenderHandler();
    if (renderHandler != null) {
      renderHandler.setSurface(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Log.i("compare", "surfaceDestroyed");
    RenderHandler renderHandler = renderThread.getRenderHandler();
    if (renderHandler != null) {
      // Stops any running recording with save set to true, so the file is kept before the surface
      // is taken away.
      renderHandler.stopRecording(true);
      renderHandler.clearSurface(holder);
    }
  }

  public void stopRecording(boolean save) {
    if (renderThread != null) {
      renderThread.getRenderHandler().stopRecording(save);
    }
  }

  public void setListener(ArtFragmentListener listener) {
    this.listener = listener;
  }

  /**
   * Flips the facing between front and back, releases the camera and reopens it at 1280x720 through
   * CameraSwitchRunnable. The preview is mirrored only for the front camera.
   */
  public void switchCamera() {
    if (ArtFragment.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      ArtFragment.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    } else {
      ArtFragment.cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    // The release runs directly from the calling thread; the reopen is then queued on the camera
    // handler.
    cameraThread.releaseCamera();
    CameraHandler cameraHandler = cameraThread.getHandler();
    cameraHandler.setPreviewSize(1280, 720);
    cameraHandler.post(new CameraSwitchRunnable(this));

    RenderHandler renderHandler = renderThread.getRenderHandler();
    if (renderHandler != null) {
      renderHandler.requestStart();
      renderHandler.setMirrored(ArtFragment.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }
  }

  public void ensureDirectory(String path) {
    // For "/dir/sub/file.jpg" the base is "/dir/sub"; a missing directory is created with its
    // parents, and a failed mkdirs is not reported.
    int ix = path.lastIndexOf(File.separator);
    String base = path.substring(0, ix);
    File directory = new File(base);
    if (!directory.exists()) {
      directory.mkdirs();
    }
  }

  // Adds the display rotation to the device orientation and returns the opposite angle in degrees.
  public final int computeRotation(int deviceOrientation, int orientation) {
    switch (orientation) {
      case Surface.ROTATION_90:
        deviceOrientation += 90;
        break;
      case Surface.ROTATION_180:
        deviceOrientation += 180;
        break;
      case Surface.ROTATION_270:
        deviceOrientation += 270;
        break;
    }

    // Example: device orientation 90 with ROTATION_90 gives 180, and (360 - 180) % 360 = 180; with
    // 0 and ROTATION_0 the outer % 360 turns 360 into 0.
    return (360 - deviceOrientation % 360) % 360;
  }

  @Override
  public void onOrientation(int deviceOrientation, boolean portrait) {
    // Combines the sensor reading with the display rotation captured in onAttach.
    int rotation = computeRotation(deviceOrientation, displayRotation);
    RenderHandler renderHandler = renderThread.getRenderHandler();
    if (renderHandler != null) {
      renderHandler.setRotation(rotation);
    }
    // After the renderer is updated, the camera side is updated on its own thread via
    // OrientationRunnable.
    cameraThread.getHandler().post(new OrientationRunnable(this));
  }

  public void setMaskType(MaskType type) {
    RenderHandler renderHandler = renderThread.getRenderHandler();
    if (renderHandler != null) {
      renderHandler.setMask(type);
    }
  }

  /**
   * Swipe callbacks for the owner, set through setListener.
   */
  public interface ArtFragmentListener {

    void onSwipedRight();

    void onSwipedLeft();
  }
}
