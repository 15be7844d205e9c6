/*
 * Shows the empty_activity layout and, 5000 ms later, runs a_2 built with this activity through a
 * Handler on the main thread.
 */
package com.google.ads.mediation.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import c.b.a.a.b.a_2;

import com.elvalia.art_camera.R;

public class EmptyActivity extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.empty_activity);
    new Handler().postDelayed(new a_2(EmptyActivity.this), 5000);
  }
}
