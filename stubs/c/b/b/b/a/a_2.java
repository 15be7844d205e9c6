/*
 * Stand-in for the mobile ads SDK's ad listener (Google Mobile Ads, not served; an ad service is
 * not rebuilt). a(): the ad closed; a(int): a load failed with that error code; c(): the ad
 * opened; d(): a banner loaded; e(): an interstitial loaded.
 */
package c.b.b.b.a;

public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
