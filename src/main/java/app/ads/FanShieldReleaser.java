package app.ads;

import android.app.Activity;
import android.util.Log;

public class FanShieldReleaser implements Runnable {
    public final Activity activity;
    public final FanShieldTask shieldTask;

    public FanShieldReleaser(FanShieldTask shieldTask, Activity activity) {
        this.shieldTask = shieldTask;
        this.activity = activity;
    }

    @Override
    public void run() {
        // 16 is FLAG_NOT_TOUCHABLE. Clearing it lets the window receive touches again.
        this.activity.getWindow().clearFlags(16);
        Log.e("AdUtility", "fan inter shield deactivated");
    }
}
