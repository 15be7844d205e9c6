package app.core.camera.tryon;

import app.core.camera.preview.CameraHandler;

import com.elvalia.art_camera.masktryon.ArtFragment;

/**
 * Runs on the camera thread: opens the camera at the handler's preview size and sends its frames
 * to the fragment.
 */
public class PreviewSizeRunnable implements Runnable {

  public final ArtFragment fragment;

  public PreviewSizeRunnable(ArtFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    CameraHandler handler = fragment.cameraThread.getHandler();
    fragment.cameraThread.openCamera(handler.width, handler.height);
    fragment.cameraThread.setPreviewCallback(fragment);
  }
}
