package app.core.camera.tryon;

import com.elvalia.art_camera.masktryon.ArtFragment;

/**
 * Runs on the camera thread after the facing changed: opens the camera of the new facing.
 */
public class CameraSwitchRunnable implements Runnable {

  public final ArtFragment fragment;

  public CameraSwitchRunnable(ArtFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    new PreviewSizeRunnable(fragment).run();
  }
}
