/*
 * Billing stand-in: the app's purchase check, without a billing service. It answers unpaid unless
 * a purchase was stored under "premium" in the "purchases" preferences, which only a test does.
 */
package app.core.purchase;

import android.app.Activity;
import android.content.Context;

public class PurchaseHelper {

    public static boolean isPremiumUser(Activity activity) {
        return activity != null && activity.getSharedPreferences("purchases", Context.MODE_PRIVATE).getBoolean("premium", false);
    }
}
