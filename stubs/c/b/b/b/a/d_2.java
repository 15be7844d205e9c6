/*
 * Stand-in for the mobile ads SDK's ad size (Google Mobile Ads, not served); g is the smart
 * banner: the screen's width, the height the ad needs.
 */
package c.b.b.b.a;

public final class d_2 {
    public static final d_2 g = new d_2();
}
