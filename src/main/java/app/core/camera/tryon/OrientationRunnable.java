package app.core.camera.tryon;

import app.camera.preview.RenderHandler;

import com.elvalia.art_camera.masktryon.ArtFragment;

/**
 * Runs on the camera thread once a camera opened: tells the renderer the camera's sensor
 * orientation (message 10).
 */
public class OrientationRunnable implements Runnable {

  public final ArtFragment fragment;

  public OrientationRunnable(ArtFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    RenderHandler renderHandler = fragment.renderThread.getRenderHandler();
    if (renderHandler != null) {
      renderHandler.sendMessage(renderHandler.obtainMessage(10, fragment.cameraThread.orientation));
    }
  }
}
