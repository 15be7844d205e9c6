package app.core.camera.tryon;

/**
 * Told when a frame asked for with ArtFragment.saveFrame has been written to its path.
 */
public interface CaptureCallback {
  void onSaved(String path);
}
