/*
 * Stand-in for DiscreetAppRate's AppRate (fr.nicolaspomepuy:discreetapprate, not served). a(int)
 * sets the launches to wait for, b(int) the delay in ms, the other a(...) the retry policy, theme
 * and minimum interval; a() counts a launch and, once the count is reached, shows a rate bar at
 * the bottom of the activity after the delay. Its button opens the app's store page.
 */
package d.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.nicolaspomepuy.discreetapprate.AppRateTheme;
import fr.nicolaspomepuy.discreetapprate.RetryPolicy;

/**
 * Counts launches in shared preferences and shows a rate bar once the stored threshold and the
 * minimum interval allow.
 */
public class e_2 {
    public static final String PREFS = "discreet_app_rate";

    private final Activity activity;
    private int initialLaunchCount = 3;
    private int delay;
    private RetryPolicy retryPolicy = RetryPolicy.INCREMENTAL;
    private AppRateTheme theme = AppRateTheme.YELLOW;
    private long minimumInterval;

    private e_2(Activity activity) {
        this.activity = activity;
    }

    public static e_2 a(Activity activity) {
        return new e_2(activity);
    }

    public e_2 a(int initialLaunchCount) {
        this.initialLaunchCount = initialLaunchCount;
        return this;
    }

    public e_2 b(int delay) {
        this.delay = delay;
        return this;
    }

    public e_2 a(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public e_2 a(AppRateTheme theme) {
        this.theme = theme;
        return this;
    }

    public e_2 a(f_2 minimumInterval) {
        this.minimumInterval = minimumInterval.millis;
        return this;
    }

    public void a() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0) + 1;
        int threshold = prefs.getInt("threshold", initialLaunchCount);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit().putInt("count", count);
        if (count >= threshold && now - prefs.getLong("last_shown", 0) >= minimumInterval) {
            // Only the incremental policy raises the threshold here, so under any other policy the
            // bar comes back on every later launch that the interval allows; in the library, the
            // exponential policy doubles the wait and the none policy shows the bar only once.
            if (retryPolicy == RetryPolicy.INCREMENTAL) {
                editor.putInt("threshold", threshold + initialLaunchCount);
            }
            editor.putLong("last_shown", now);
            new Handler().postDelayed(this::show, delay);
        }
        editor.apply();
    }

    private void show() {
        if (activity.isFinishing()) {
            return;
        }
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(theme.backgroundColor);
        TextView text = new TextView(activity);
        text.setText("Enjoying the app? Rate it!");
        text.setTextColor(theme.textColor);
        bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button rate = new Button(activity);
        rate.setText("Rate");
        rate.setOnClickListener(view -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()))));
        bar.addView(rate);
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
