/*
 * Runnable that, when run, clears FLAG_NOT_TOUCHABLE on the given activity's window and logs the
 * change.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

public class FanShieldReleaser implements Runnable {
    public final Activity activity;
    public final FanShieldTask shieldTask;

    public FanShieldReleaser(FanShieldTask shieldTask, Activity activity) {
        this.shieldTask = shieldTask;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Lets the window receive touches again.
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Log.e("AdUtility", "fan inter shield deactivated");
    }
}
