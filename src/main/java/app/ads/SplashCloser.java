/*
 * Runnable that finishes the given AdSplashActivity when run.
 */
package app.ads;

import com.elvalia.ads.AdSplashActivity;

public class SplashCloser implements Runnable {
    public final AdSplashActivity activity;

    public SplashCloser(AdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
