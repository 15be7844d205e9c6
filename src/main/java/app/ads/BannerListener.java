/*
 * Banner callback that, when called with an error code, moves the owning BannerHelper to the next
 * ad-unit string and reloads it. It uses the same 12-try cap and 15-second window as the
 * interstitial retries. Retry state lives in BannerHelper and is reached through its static
 * accessors.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import c.b.b.b.a.a_2;

public class BannerListener extends a_2 {
    public final Activity activity;
    public final String[] adIds;
    public final BannerHelper owner;

    public BannerListener(BannerHelper owner, Activity activity, String[] adIds) {
        this.owner = owner;
        this.activity = activity;
        this.adIds = adIds;
    }

    @Override
    public void d() {
        Log.e("BannerHelper", "onAdLoaded ");
    }

    @Override
    public void e() {
    }

    @Override
    public void c() {
    }

    /**
     * Retries only when the banner A/B test is off or this device is in group 1. If more than 15 s
     * have passed since the last load, the count restarts. Up to 12 reloads follow, each at the
     * next index modulo adIds.length; for example, index 7 of 8 wraps to 0.
     */
    @Override
    public void a(int errorCode) {
        if (this.activity == null) {
            return;
        }
        Log.e("BannerHelper", "onAdFailedToLoad " + errorCode);
        int bannerAbGroup = BannerHelper.getPrefs(this.owner).getInt("banner_a_b_test", -1);
        if (!BannerHelper.isAbTestEnabled(this.owner) || bannerAbGroup == 1) {
            Log.e("BannerHelper", "bannerFailCount " + BannerHelper.getLoadCount(this.owner));
            if (System.currentTimeMillis() - BannerHelper.getLoadTime(this.owner) > 15000) {
                BannerHelper.setLoadCount(this.owner, 0);
            }
            if (BannerHelper.getLoadCount(this.owner) < 12) {
                BannerHelper.setUnitIndex(this.owner, (BannerHelper.getUnitIndex(this.owner) + 1) % this.adIds.length);
                this.owner.loadAd(this.activity, this.adIds);
                BannerHelper.incrementLoadCount(this.owner);
                BannerHelper.setLoadTime(this.owner, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void a() {
    }
}
