/*
 * Runnable that shows whatever object AdUtility.interstitialAd holds when it runs, not when the
 * task was created.
 */
package app.ads;

public class InterstitialShowTask implements Runnable {
    public final SplashLauncher launcher;

    public InterstitialShowTask(SplashLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        AdUtility.showInterstitialAd(AdUtility.interstitialAd);
    }
}
