/*
 * Stand-in for the Facebook mediation adapter's task (not served) that closes its EmptyActivity.
 */
package c.b.a.a.b;

import android.app.Activity;

public class a_2 implements Runnable {
    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
