/*
 * Sends every touch on the preview into a GestureDetector whose callbacks come back to this same
 * object, so onFling sees each finished gesture. A fling counts only when its horizontal travel is
 * larger than its vertical travel, and the sign of that travel picks the callback.
 */
package app.core.camera.tryon;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elvalia.art_camera.masktryon.ArtFragment;

/**
 * Turns a horizontal swipe on the preview into the fragment listener's onSwipedRight or
 * onSwipedLeft.
 */
public class PreviewTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

  public final ArtFragment fragment;
  public final GestureDetector detector;

  public PreviewTouchListener(ArtFragment fragment, Activity activity) {
    this.fragment = fragment;
    this.detector = new GestureDetector(activity, this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    detector.onTouchEvent(event);
    // Returning true claims the whole touch stream, so the preview view gets no default touch
    // handling.
    return true;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // The detector drops a gesture whose onDown returns false, and onFling would then never fire.
    return true;
  }

  @Override
  public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
    float dx = end.getX() - start.getX();
    // From x=100 to x=300 with y moving 50, dx=200 beats 50 and onSwipedRight fires; equal travel
    // is no swipe, and without a listener nothing happens.
    if (fragment.listener == null || Math.abs(dx) <= Math.abs(end.getY() - start.getY())) {
      return false;
    }
    if (dx > 0) {
      fragment.listener.onSwipedRight();
    } else {
      fragment.listener.onSwipedLeft();
    }
    return true;
  }
}
