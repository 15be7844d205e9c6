/*
 * Shows the splash layout, then after 100 ms posts OpenCameraRunnable, built with this activity,
 * to a Handler on the main thread.
 */
package com.elvalia.art_camera;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import app.camera.AppResources;
import app.camera.OpenCameraRunnable;

public class Splash extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.splashscreen);
    new Handler().postDelayed(new OpenCameraRunnable(Splash.this), 100);
  }
}
