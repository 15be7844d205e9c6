/*
 * Stand-in for the maker's rating library (not served): onAppResumed counts the uses of the app.
 */
package com.elvalia.ratelib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AppiraterBase {
    public static final String PREFS = "appirater";

    public static void onAppResumed(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt("uses", prefs.getInt("uses", 0) + 1).apply();
    }
}
