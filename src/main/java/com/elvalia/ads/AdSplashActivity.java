package com.elvalia.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.elvalia.art_camera.R;

import app.ads.AdUtility;
import app.ads.SplashCloser;

/**
 * Covers the screen while an interstitial is about to show, and closes itself once the ad had
 * time to open.
 */
public class AdSplashActivity extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ad_splash);
    new Handler().postDelayed(new SplashCloser(this), AdUtility.splashDelayMs + 200);
  }
}
