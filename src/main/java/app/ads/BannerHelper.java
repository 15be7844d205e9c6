/*
 * Puts one AdView banner into a FrameLayout and picks its ad unit id, either from the caller's
 * list or from a saved A/B group. attachContainer must run before loadAd. It finds the container
 * and, through loadConfig, reads the test switch, the SharedPreferences and the ids for groups B
 * and C, and loadAd relies on all of these. Each loadAd call releases the previous AdView, builds
 * a new one in the container, sets its unit id and hands this helper to a BannerListener. That
 * listener reads and writes the counters and load time through the public static accessors.
 */
package app.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import app.ads.ids.AbTestIds;
import app.ads.ids.StringIds;

import java.lang.ref.WeakReference;

public class BannerHelper {

        /**
         * Ad unit ids for A/B groups 2 and 3; loadConfig sets them only when the test flag is
         * true, so otherwise they stay null.
         */
        public String groupBUnitId;
        public String groupCUnitId;

        public AdView adView;
        public FrameLayout container;
        public int loadCount = 0;
        /**
         * Index into the unitIds array given to loadAd; it must be below that array's length or
         * the lookup throws ArrayIndexOutOfBoundsException.
         */
        public int unitIndex = 0;
        public boolean abTestEnabled = false;
        public SharedPreferences prefs;
        public long loadTime;

        // Static accessors used by BannerListener.
        public static SharedPreferences getPrefs(BannerHelper helper) {
            return helper.prefs;
        }

        public static boolean isAbTestEnabled(BannerHelper helper) {
            return helper.abTestEnabled;
        }

        public static int getLoadCount(BannerHelper helper) {
            return helper.loadCount;
        }

        // Returns the count before it is incremented.
        public static int incrementLoadCount(BannerHelper helper) {
            return helper.loadCount++;
        }

        public static long getLoadTime(BannerHelper helper) {
            return helper.loadTime;
        }

        public static int getUnitIndex(BannerHelper helper) {
            return helper.unitIndex;
        }

        /**
         * Each setter returns the value it stored, so a caller can assign and use the value in one
         * expression.
         */
        public static int setLoadCount(BannerHelper helper, int loadCount) {
            helper.loadCount = loadCount;
            return loadCount;
        }

        public static int setUnitIndex(BannerHelper helper, int unitIndex) {
            helper.unitIndex = unitIndex;
            return unitIndex;
        }

        public static long setLoadTime(BannerHelper helper, long loadTime) {
            helper.loadTime = loadTime;
            return loadTime;
        }

        public void attachContainer(final Activity activity, final int containerView){
            // With a null activity nothing is set, yet loadAd still calls container.removeAllViews
            // and needs the container.
            if(activity == null)
                return;
            // The id must name a FrameLayout in the activity's current content view; a missing id
            // gives null and bringToFront then throws, and another view type throws
            // ClassCastException.
            container = activity.findViewById(containerView);
            container.bringToFront();
            loadConfig(activity);
        }

        public void loadConfig(final Activity activity){

            abTestEnabled = activity.getResources().getBoolean(AbTestIds.banner_a_b_test);

            prefs = PreferenceManager.getDefaultSharedPreferences(activity);

            if(abTestEnabled) {
                groupBUnitId = activity.getString(StringIds.banner_admob_group_b);
                groupCUnitId = activity.getString(StringIds.banner_admob_group_c);
            }
        }

        public void loadAd(final Activity activity, final String[] unitIds){

            Log.e("BannerHelper", "loadAd");

            final WeakReference<Activity> contextWeakReference = new WeakReference<>(activity);
            Activity curActivity = contextWeakReference.get();

            // Release happens before the checks below, so the old banner is torn down even when no
            // new one is built.
            releaseAdView();

            if(curActivity == null)
                return;

            // A null or empty list returns before container.removeAllViews, so the container keeps
            // whatever views it already held.
            if(unitIds == null || unitIds.length == 0)
                return;

            adView = new AdView(curActivity);
            adView.setAdSize(c.b.b.b.a.d_2.g);
            container.removeAllViews();

            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam.gravity = Gravity.CENTER;
            container.addView(adView, layoutParam);

            if(abTestEnabled) {
                // A stored value of 0 or less, including the -1 default when nothing is saved,
                // triggers a fresh draw. That draw is saved with apply, so later calls and later
                // app runs reuse the same group.
                int admobTestGroup = prefs.getInt("banner_a_b_test", -1);
                if (admobTestGroup <= 0) {
                    admobTestGroup = AdUtility.randomInRange(3, 1);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("banner_a_b_test", admobTestGroup);
                    editor.apply();
                }

                Log.e("BannerHelper", "admobTestGroup " + admobTestGroup);
                Log.e("BannerHelper", "bannerMode " + unitIndex);

                // Example: if the saved group is 1 and unitIndex is 0, the unit id is unitIds[0];
                // group 2 uses groupBUnitId and group 3 uses groupCUnitId.
                if (admobTestGroup == 1) {
                    adView.setAdUnitId(unitIds[unitIndex]);
                } else if (admobTestGroup == 2) {
                    adView.setAdUnitId(groupBUnitId);
                } else if (admobTestGroup == 3) {
                    adView.setAdUnitId(groupCUnitId);
                }
            }
            else
                adView.setAdUnitId(unitIds[unitIndex]);

            c.b.b.b.a.c_2 adRequest = new c.b.b.b.a.c_2.a_2().a();
            adView.a(adRequest);

            adView.setAdListener(new BannerListener(this, curActivity, unitIds));
        }

        /**
         * adView keeps pointing at the released view afterwards; loadAd replaces it on its next
         * call.
         */
        public void releaseAdView(){
            if(adView != null){
                adView.removeAllViews();
                adView.a();
            }
        }
    }
