package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

/**
 * Finds the activity in front and posts the release of its touch shield on the given handler.
 */
public class FanShieldTask implements Runnable {
    public final Handler handler;

    public FanShieldTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Activity activity = AdUtility.findCurrentActivity();
            if (activity != null) {
                handler.post(new FanShieldReleaser(this, activity));
            }
        } catch (Exception e) {
            Log.e("AdUtility", "no current activity: " + e);
        }
    }
}
