package com.elvalia.art_camera.masktryon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera preview surface; ArtFragment renders into its holder and listens to its touches.
 */
public class TouchSurfaceView extends SurfaceView {

  public TouchSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
