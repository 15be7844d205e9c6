/*
 * Callback bound to an activity that feeds results for the shared interstitial back into
 * AdUtility's static state. A call with an error code advances interMode and forces a rebuild with
 * the next id. e() resets the counters and, for a facebook adapter, logs an event and schedules
 * shield removal. a() issues a new request and rebinds the listener.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import c.b.b.b.a.a_2;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class InterstitialListener extends a_2 {
    public final Activity activity;

    public InterstitialListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Retries are capped at 12, and failures more than 15 s apart restart the count. interMode 7
     * of 8 wraps to 0, so after the lowest tier the highest is tried again.
     */
    @Override
    public void a(int errorCode) {
        if (this.activity == null) {
            return;
        }
        Log.e("AdUtility", "interFailCount " + AdUtility.interFailCount);
        if (System.currentTimeMillis() - AdUtility.getLastFailureTime() > 15000) {
            AdUtility.interFailCount = 0;
        }
        if (AdUtility.interFailCount < 12) {
            AdUtility.setInterMode((AdUtility.getInterMode() + 1) % AdUtility.getDefaultInterIds().length);
            AdUtility.prepareInterstitial(this.activity, true);
            Log.e("AdUtility", "onAdFailedToLoad " + errorCode);
            AdUtility.interFailCount++;
            AdUtility.setLastFailureTime(System.currentTimeMillis());
        }
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void e() {
        if (this.activity == null) {
            return;
        }
        AdUtility.interFailCount = 0;
        AdUtility.setInterMode(0);
        String mediationAdapterClassName = AdUtility.interstitialAd.b();
        // The match ignores case because the adapter name from b() is lowercased first.
        if (AdUtility.interstitialAd != null && mediationAdapterClassName != null && mediationAdapterClassName.toLowerCase().contains("facebook")) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.activity);
            Bundle params = new Bundle();
            // timeout carries the fan_inter preference, whose default is 12.
            params.putInt("timeout", AdUtility.getFanInterLimit(this.activity));
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent("fan_inter_called", params);
            }
            AdUtility.scheduleShieldRemoval();
        }
    }

    @Override
    public void a() {
        AdUtility.reloadInterstitial(AdUtility.interstitialAd);
        AdUtility.attachListener(this.activity);
    }
}
