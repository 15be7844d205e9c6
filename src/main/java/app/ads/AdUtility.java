/*
 * Keeps one shared interstitial ad object in static state and runs its load, retry and display
 * cycle, with helpers for banner ids and preferences. prepareInterstitial picks an eight-entry
 * ad-unit id list (default, A/B group or daily rotation), builds the object with the id at index
 * interMode and issues a request. InterstitialListener advances interMode on failures and calls
 * prepareInterstitial again, so interMode, interFailCount, lastFailureTime and lastInterMode are
 * shared by both classes. showInterstitial enforces a minimum gap between shows and hands off to
 * SplashLauncher, which ends in tryShowInterstitial.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import app.ads.ids.AbTestIds;
import app.ads.ids.AdUnitIds;

import c.b.b.b.a.c_2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Random;

public class AdUtility {
    /**
     * Fallback for the fan_inter preference in getFanInterLimit; InterstitialListener logs that
     * value as the timeout parameter.
     */
    public static int fanInterDefault = 12;
    /**
     * Failure count kept by InterstitialListener. It is reset to 0 when no ad object exists, when
     * more than 15 s pass between failures, and when e() fires. Retries stop once it reaches 12.
     */
    public static int interFailCount = 0;
    /**
     * The single ad object shared by all callers; prepareInterstitial replaces it, and the
     * listener and show tasks read it.
     */
    public static c.b.b.b.a.f_2 interstitialAd = null;
    /**
     * Fallback, in seconds, for the inter_inter preference; showInterstitial multiplies it by 1000
     * to compare it with elapsed milliseconds.
     */
    public static long interInterDefault = 15;
    /**
     * Index into the selected eight-entry id array. 0 is the first tier, and each failure moves it
     * one step, wrapping after index 7.
     */
    public static int interMode = 0;
    /**
     * Wall-clock milliseconds of the last recorded failure, used for the 15-second reset of
     * interFailCount.
     */
    public static long lastFailureTime = 0;
    /**
     * Wall-clock milliseconds of the last show, set only in tryShowInterstitial; 0 means no show
     * yet, which makes the elapsed time in the interval check very large.
     */
    public static long lastShowTime = 0;
    /**
     * Mode used when the object was last built. It starts at -1 so it differs from the initial
     * interMode of 0, and any mismatch makes prepareInterstitial build a new object.
     */
    public static int lastInterMode = -1;
    public static int shieldDelayMs = 300;
    /**
     * Wait in SplashLauncher between opening the splash screen and showing the ad.
     */
    public static int splashDelayMs = 800;
    /**
     * Eight banner unit resource ids in tier order, from highest to low; getBannerAdIdStrings
     * resolves them in this order.
     */
    public static final int[] bannerAdIds = {AdUnitIds.banner_ad_id_highest, AdUnitIds.banner_ad_id_high, AdUnitIds.banner_ad_id_manual_hm, AdUnitIds.banner_ad_id_manual_hm2, AdUnitIds.banner_ad_id_mid, AdUnitIds.banner_ad_id_manual_ml, AdUnitIds.banner_ad_id_manual_ml2, AdUnitIds.banner_ad_id_low};
    /**
     * Default interstitial tiers. interMode indexes this array, and getDailyInterIds copies it
     * before swapping its first two entries.
     */
    public static final int[] interstitialAdIds = {AdUnitIds.interstital_ad_id_highest, AdUnitIds.interstital_ad_id_high, AdUnitIds.interstital_ad_id_manual_hm, AdUnitIds.interstital_ad_id_manual_hm2, AdUnitIds.interstital_ad_id_mid, AdUnitIds.interstital_ad_id_manual_ml, AdUnitIds.interstital_ad_id_manual_ml2, AdUnitIds.interstital_ad_id_low};
    /**
     * The native ad unit lists follow the same eight-tier order as the banner and interstitial
     * lists.
     */
    public static final int[] admobNativeFrontIds = {AdUnitIds.admob_native_front_highest, AdUnitIds.admob_native_front_high, AdUnitIds.admob_native_front_manual_hm, AdUnitIds.admob_native_front_manual_hm2, AdUnitIds.admob_native_front_mid, AdUnitIds.admob_native_front_manual_ml, AdUnitIds.admob_native_front_manual_ml2, AdUnitIds.admob_native_front_low};
    public static final int[] admobNativeExitIds = {AdUnitIds.admob_native_exit_highest, AdUnitIds.admob_native_exit_high, AdUnitIds.admob_native_exit_manual_hm, AdUnitIds.admob_native_exit_manual_hm2, AdUnitIds.admob_native_exit_mid, AdUnitIds.admob_native_exit_manual_ml, AdUnitIds.admob_native_exit_manual_ml2, AdUnitIds.admob_native_exit_low};
    public static final int[] admobNativeExitCameraIds = {AdUnitIds.admob_native_exit_camera_highest, AdUnitIds.admob_native_exit_camera_high, AdUnitIds.admob_native_exit_camera_manual_hm, AdUnitIds.admob_native_exit_camera_manual_hm2, AdUnitIds.admob_native_exit_camera_mid, AdUnitIds.admob_native_exit_camera_manual_ml, AdUnitIds.admob_native_exit_camera_manual_ml2, AdUnitIds.admob_native_exit_camera_low};
    public static final int[] admobNativeExitCollageIds = {AdUnitIds.admob_native_exit_collage_highest, AdUnitIds.admob_native_exit_collage_high, AdUnitIds.admob_native_exit_collage_manual_hm, AdUnitIds.admob_native_exit_collage_manual_hm2, AdUnitIds.admob_native_exit_collage_mid, AdUnitIds.admob_native_exit_collage_manual_ml, AdUnitIds.admob_native_exit_collage_manual_ml2, AdUnitIds.admob_native_exit_collage_low};
    public static final int[] admobNativeSaveIds = {AdUnitIds.admob_native_save_highest, AdUnitIds.admob_native_save_high, AdUnitIds.admob_native_save_manual_hm, AdUnitIds.admob_native_save_manual_hm2, AdUnitIds.admob_native_save_mid, AdUnitIds.admob_native_save_manual_ml, AdUnitIds.admob_native_save_manual_ml2, AdUnitIds.admob_native_save_low};
    /**
     * List for A/B group 2. Only the first two entries differ from interstitialAdIds; entries 2 to
     * 7 are the same ids.
     */
    public static final int[] interstitialAdIdsGroupB = {AdUnitIds.interstital_ad_id_highest_group_b, AdUnitIds.interstital_ad_id_high_group_b, AdUnitIds.interstital_ad_id_manual_hm, AdUnitIds.interstital_ad_id_manual_hm2, AdUnitIds.interstital_ad_id_mid, AdUnitIds.interstital_ad_id_manual_ml, AdUnitIds.interstital_ad_id_manual_ml2, AdUnitIds.interstital_ad_id_low};
    /**
     * List for A/B group 3, built the same way with group C ids in the first two slots.
     */
    public static final int[] interstitialAdIdsGroupC = {AdUnitIds.interstital_ad_id_highest_group_c, AdUnitIds.interstital_ad_id_high_group_c, AdUnitIds.interstital_ad_id_manual_hm, AdUnitIds.interstital_ad_id_manual_hm2, AdUnitIds.interstital_ad_id_mid, AdUnitIds.interstital_ad_id_manual_ml, AdUnitIds.interstital_ad_id_manual_ml2, AdUnitIds.interstital_ad_id_low};
    /**
     * Seven rows, one for each day index 0 to 6 from getDailyInterIds. Each row holds the two ids
     * that replace the first two tiers for group 1.
     */
    public static final int[][] interDayTestAIds = {new int[]{AdUnitIds.inter_day_test_a_1_highest, AdUnitIds.inter_day_test_a_1_high}, new int[]{AdUnitIds.inter_day_test_a_2_highest, AdUnitIds.inter_day_test_a_2_high}, new int[]{AdUnitIds.inter_day_test_a_3_highest, AdUnitIds.inter_day_test_a_3_high}, new int[]{AdUnitIds.inter_day_test_a_4_highest, AdUnitIds.inter_day_test_a_4_high}, new int[]{AdUnitIds.inter_day_test_a_5_highest, AdUnitIds.inter_day_test_a_5_high}, new int[]{AdUnitIds.inter_day_test_a_6_highest, AdUnitIds.inter_day_test_a_6_high}, new int[]{AdUnitIds.inter_day_test_a_7_highest, AdUnitIds.inter_day_test_a_7_high}};
    /**
     * Same layout for group 2 here and group 3 below.
     */
    public static final int[][] interDayTestBIds = {new int[]{AdUnitIds.inter_day_test_b_1_highest, AdUnitIds.inter_day_test_b_1_high}, new int[]{AdUnitIds.inter_day_test_b_2_highest, AdUnitIds.inter_day_test_b_2_high}, new int[]{AdUnitIds.inter_day_test_b_3_highest, AdUnitIds.inter_day_test_b_3_high}, new int[]{AdUnitIds.inter_day_test_b_4_highest, AdUnitIds.inter_day_test_b_4_high}, new int[]{AdUnitIds.inter_day_test_b_5_highest, AdUnitIds.inter_day_test_b_5_high}, new int[]{AdUnitIds.inter_day_test_b_6_highest, AdUnitIds.inter_day_test_b_6_high}, new int[]{AdUnitIds.inter_day_test_b_7_highest, AdUnitIds.inter_day_test_b_7_high}};
    public static final int[][] interDayTestCIds = {new int[]{AdUnitIds.inter_day_test_c_1_highest, AdUnitIds.inter_day_test_c_1_high}, new int[]{AdUnitIds.inter_day_test_c_2_highest, AdUnitIds.inter_day_test_c_2_high}, new int[]{AdUnitIds.inter_day_test_c_3_highest, AdUnitIds.inter_day_test_c_3_high}, new int[]{AdUnitIds.inter_day_test_c_4_highest, AdUnitIds.inter_day_test_c_4_high}, new int[]{AdUnitIds.inter_day_test_c_5_highest, AdUnitIds.inter_day_test_c_5_high}, new int[]{AdUnitIds.inter_day_test_c_6_highest, AdUnitIds.inter_day_test_c_6_high}, new int[]{AdUnitIds.inter_day_test_c_7_highest, AdUnitIds.inter_day_test_c_7_high}};
    /**
     * Same array object as interstitialAdIds, not a copy. Its length, 8, is also the modulus
     * InterstitialListener uses when it advances interMode.
     */
    public static final int[] defaultInterIds = interstitialAdIds;

    /**
     * Reads the fan_inter integer preference from default shared preferences, falling back to
     * fanInterDefault (12).
     */
    public static int getFanInterLimit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("fan_inter", fanInterDefault);
    }

    /**
     * Posts a FanShieldTask, given this handler, to run 300 ms later. new Handler() binds to the
     * calling thread's Looper, so the caller must be on a thread that has one.
     */
    public static void scheduleShieldRemoval() {
        Handler handler = new Handler();
        handler.postDelayed(new FanShieldTask(handler), 300L);
    }

    /**
     * Entry point used by InterstitialShowTask. It shows the ad only if c() returns true;
     * otherwise it issues a new request instead.
     */
    public static void showInterstitialAd(c.b.b.b.a.f_2 interstitial) {
        tryShowInterstitial(interstitial);
    }

    public static int getInterMode() {
        return interMode;
    }

    public static int[] getDefaultInterIds() {
        return defaultInterIds;
    }

    /**
     * Makes the same a(new c_2.a_2().a()) call that prepareInterstitial makes when c() is false; a
     * null object is ignored.
     */
    public static void loadInterstitial(c.b.b.b.a.f_2 interstitial) {
        if (interstitial != null) {
            interstitial.a(new c_2.a_2().a());
        }
    }

    /**
     * Returns the stored value so callers can use the assignment inline.
     */
    public static long setLastFailureTime(long time) {
        lastFailureTime = time;
        return time;
    }

    public static int setInterMode(int mode) {
        interMode = mode;
        return mode;
    }

    public static long getLastFailureTime() {
        return lastFailureTime;
    }

    /**
     * Same as loadInterstitial; InterstitialListener.a() calls it before rebinding the listener.
     */
    public static void reloadInterstitial(c.b.b.b.a.f_2 interstitial) {
        loadInterstitial(interstitial);
    }

    // Returns the first activity that is not paused, read from ActivityThread via reflection.
    public static Activity findCurrentActivity() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Reads the hidden ActivityThread singleton by reflection. A missing class, method or
        // field surfaces as one of the declared checked exceptions, not as null.
        Class activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activity = activityThreadClass.getMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
        Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
        activitiesField.setAccessible(true);
        Map activities = (Map) activitiesField.get(activity);
        if (activities == null) {
            return null;
        }
        // Returns the first unpaused record in the order values() yields them, so with several
        // unpaused activities the choice depends on the map; if every record is paused the result
        // is null.
        for (Object activityRecord : activities.values()) {
            Class activityRecordClass = activityRecord.getClass();
            Field pausedField = activityRecordClass.getDeclaredField("paused");
            pausedField.setAccessible(true);
            if (!pausedField.getBoolean(activityRecord)) {
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                return (Activity) activityField.get(activityRecord);
            }
        }
        return null;
    }

    /**
     * Chooses the id list, rebuilds the shared object when needed and issues a request if c() is
     * false. logAgain true forces a rebuild even with an unchanged mode, which is how
     * InterstitialListener retries with the next id. The WeakReference is read back at once while
     * the parameter still holds the activity, so mainContext is that same activity; a null
     * activity fails at getResources.
     */
    @SuppressLint("MissingPermission")
    public static c.b.b.b.a.f_2 prepareInterstitial(Activity activity, boolean logAgain) {
        int admobTestGroup;
        Activity mainContext = (Activity) new WeakReference(activity).get();
        Log.e("AdUtility", "interstitialAd==null " + (interstitialAd == null));
        Log.e("AdUtility", "showAgain " + logAgain);
        boolean interABTest = mainContext.getResources().getBoolean(AbTestIds.inter_a_b_test);
        boolean inter_day_test = mainContext.getResources().getBoolean(AbTestIds.inter_day_test);
        Log.e("AdUtility", "interABTest " + interABTest);
        int[] selectedIds = defaultInterIds;
        if (interABTest || inter_day_test) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainContext);
            // The group persists across launches under inter_a_b_test. A value of 0 or below
            // counts as unassigned, so a random group from 1 to 3 is drawn and saved with apply(),
            // which writes asynchronously.
            int storedGroup = pref.getInt("inter_a_b_test", -1);
            if (storedGroup > 0) {
                admobTestGroup = storedGroup;
            } else {
                admobTestGroup = randomInRange(3, 1);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("inter_a_b_test", admobTestGroup);
                editor.apply();
            }
            Log.e("AdUtility", "admobtestGroup " + admobTestGroup);
            // Group 1 keeps the default list; a stored value outside 1 to 3 also leaves it
            // unchanged.
            if (interABTest) {
                if (admobTestGroup == 1) {
                    selectedIds = defaultInterIds;
                } else if (admobTestGroup == 2) {
                    selectedIds = interstitialAdIdsGroupB;
                } else if (admobTestGroup == 3) {
                    selectedIds = interstitialAdIdsGroupC;
                }
            }
            // When both flags are on, the daily list replaces the A/B choice, because this step
            // runs second.
            if (inter_day_test) {
                selectedIds = getDailyInterIds(admobTestGroup);
            }
        }
        // No object yet means a fresh start, so any failure count left from an earlier object is
        // cleared.
        if (interstitialAd == null) {
            interFailCount = 0;
        }
        // Rebuilds when there is no object, when interMode changed since the last build (the
        // listener advanced it), or when forced; otherwise the existing object and its listener
        // are kept.
        if (interstitialAd == null || lastInterMode != interMode || logAgain) {
            interstitialAd = new c.b.b.b.a.f_2(mainContext);
            // Falls back to the first tier when interMode is out of range, for example after
            // setInterMode with a negative value; with interMode 3 the fourth id is used.
            int adId = selectedIds[0];
            if (interMode >= 0 && interMode < selectedIds.length) {
                adId = selectedIds[interMode];
            }
            interstitialAd.a(mainContext.getString(adId));
            // The new object needs a listener, or its failures would not advance interMode.
            attachListener(mainContext);
            Log.e("AdUtility", "inter mode = " + interMode);
        }
        // Issues the request only while c() returns false, so an object that already returns true
        // is not asked again.
        if (!(interstitialAd == null || interstitialAd.c())) {
            interstitialAd.a(new c_2.a_2().a());
        }
        // Recorded after the build so the next call with the same interMode reuses this object.
        lastInterMode = interMode;
        return interstitialAd;
    }

    /**
     * Non-forcing entry point: it builds a new object only when none exists or interMode has
     * changed.
     */
    @SuppressLint("MissingPermission")
    public static c.b.b.b.a.f_2 getOrCreateInterstitial(Activity activity) {
        return prepareInterstitial((Activity) new WeakReference(activity).get(), false);
    }

    /**
     * Calls d() only when the object exists and c() returns true. When c() is false it issues a
     * new request instead and leaves lastShowTime alone, so the interval check in showInterstitial
     * is not reset.
     */
    private static void tryShowInterstitial(c.b.b.b.a.f_2 interstitial) {
        if (interstitial == null || !interstitial.c()) {
            if (interstitial != null && !interstitial.c()) {
                loadInterstitial(interstitial);
                return;
            }
            return;
        }
        interstitial.d();
        lastShowTime = System.currentTimeMillis();
        Log.e("AdUtility", "show mode " + interMode);
    }

    // The first two ids rotate daily, counted in whole days since a fixed start time.
    public static int[] getDailyInterIds(int group) {
        // Elapsed milliseconds since the fixed start, divided by 3600000, give whole hours, and
        // those divided by 24 give whole days. For example, 245 hours is day 10, and 10 % 7 = 3
        // selects the fourth row.
        int hours = (int) ((System.currentTimeMillis() - 1554534000000L) / 3600000L);
        int days = hours / 24;
        int index = days % 7;
        Log.e("AdUtility", "getDailyList hours " + hours);
        Log.e("AdUtility", "getDailyList days " + days);
        Log.e("AdUtility", "getDailyList dayIndex " + index);
        // A clock earlier than the start gives a negative remainder in Java, which is clamped here
        // to row 0.
        if (index < 0) {
            index = 0;
        }
        // Sized 8 to match interstitialAdIds, which is copied in full; a group other than 1 to 3
        // gets this plain copy back.
        int[] resultIds = new int[8];
        for (int i = 0; i < interstitialAdIds.length; i++) {
            resultIds[i] = interstitialAdIds[i];
        }
        // Only slots 0 and 1 are replaced, so the lower tiers remain the default ids.
        if (group == 1) {
            resultIds[0] = interDayTestAIds[index][0];
            resultIds[1] = interDayTestAIds[index][1];
        } else if (group == 2) {
            resultIds[0] = interDayTestBIds[index][0];
            resultIds[1] = interDayTestBIds[index][1];
        } else if (group == 3) {
            resultIds[0] = interDayTestCIds[index][0];
            resultIds[1] = interDayTestCIds[index][1];
        }
        return resultIds;
    }

    /**
     * Inclusive at both ends. With max 3 and min 1 this is nextInt(3) + 1, giving 1, 2 or 3. max
     * below min makes nextInt throw IllegalArgumentException.
     */
    public static int randomInRange(int max, int min) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * When no object exists, the first call only builds one and issues its request; nothing is
     * shown until a later call. A null activity does nothing.
     */
    public static void showInterstitial(Activity activity, int type, String place) {
        if (interstitialAd == null && activity != null) {
            getOrCreateInterstitial(activity);
        } else if (activity != null) {
            // Rebinds the listener to the caller's activity so later callbacks use it.
            attachListener(activity);
            if (interstitialAd != null && interstitialAd.c()) {
                // The show is skipped when the last one was within the interval and type is 0 or
                // more; a negative type bypasses the limit. With the default 15 s, a call 10000 ms
                // after the last show is skipped and one at 16000 ms proceeds.
                if (System.currentTimeMillis() - lastShowTime <= getInterInterval(activity) * 1000 && type >= 0) {
                    Log.e("AdUtility", "Too frequent ad for " + place);
                } else {
                    // SplashLauncher runs after 700 ms and shows the ad 800 ms after that, about
                    // 1.5 s from this call.
                    new Handler().postDelayed(new SplashLauncher(activity), 700);
                }
            }
            if (!(interstitialAd == null || interstitialAd.b() == null)) {
                Log.e("AdUtility", "interstitial getMediationAdapterClassName " + interstitialAd.b());
            }
        }
    }

    /**
     * interstitialAd must be non-null here or this throws NullPointerException.
     * prepareInterstitial and showInterstitial call it only after an object exists.
     */
    public static void attachListener(Activity activity) {
        Activity listenerActivity = (Activity) new WeakReference(activity).get();
        interstitialAd.a(new InterstitialListener(listenerActivity));
    }

    /**
     * Resolves each banner resource id to its string, keeping the tier order of bannerAdIds.
     */
    public static String[] getBannerAdIdStrings(Context context) {
        String[] names = new String[bannerAdIds.length];
        for (int i = 0; i < bannerAdIds.length; i++) {
            names[i] = context.getString(bannerAdIds[i]);
        }
        return names;
    }

    /**
     * Minimum gap between shows, in seconds, read from the inter_inter long preference or taken
     * from interInterDefault.
     */
    public static long getInterInterval(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("inter_inter", interInterDefault);
    }
}
