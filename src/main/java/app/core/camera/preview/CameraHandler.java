/*
 * Turns camera commands into messages handled one at a time, in the order they were sent, on the
 * looper this handler was built on; the implicit Handler() constructor binds it to the
 * constructing thread's looper. The preview size is written by callers on any thread and read
 * later by the opening runnables, so volatile makes the latest values visible.
 */
package app.core.camera.preview;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;

import app.camera.preview.CameraThread;

/**
 * Runs the camera work on the camera thread's looper. The preview size is kept here for the
 * runnables that open the camera.
 */
public class CameraHandler extends Handler {

  private static final int MSG_RELEASE = 1;
  private static final int MSG_FINISH = 2;
  private static final int MSG_TEXTURE = 3;

  public final CameraThread cameraThread;
  public volatile int width;
  public volatile int height;

  public CameraHandler(CameraThread cameraThread) {
    this.cameraThread = cameraThread;
  }

  /**
   * The two fields are written one after the other, so a reader on another thread may briefly see
   * the new width with the old height.
   */
  public void setPreviewSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void requestRelease() {
    sendEmptyMessage(MSG_RELEASE);
  }

  public void requestFinish() {
    sendEmptyMessage(MSG_FINISH);
  }

  public void updateTexture(SurfaceTexture surfaceTexture) {
    // The texture rides in msg.obj and is cast back in handleMessage; a null texture reaches
    // startPreview as null.
    sendMessage(obtainMessage(MSG_TEXTURE, surfaceTexture));
  }

  @Override
  public void handleMessage(Message msg) {
    // Any other message code falls through the switch and is ignored.
    switch (msg.what) {
      case MSG_RELEASE:
        cameraThread.releaseCamera();
        break;
      case MSG_FINISH:
        cameraThread.shutdown();
        break;
      case MSG_TEXTURE:
        cameraThread.startPreview((SurfaceTexture) msg.obj);
        break;
    }
  }
}
