/*
 * Runnable posted by AdUtility.showInterstitial that opens AdSplashActivity, then after
 * AdUtility.splashDelayMs (800 ms) runs InterstitialShowTask to show the shared ad.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.elvalia.ads.AdSplashActivity;

public final class SplashLauncher implements Runnable {
    public final Activity activity;

    public SplashLauncher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, AdSplashActivity.class));
        new Handler().postDelayed(new InterstitialShowTask(this), AdUtility.splashDelayMs);
    }
}
