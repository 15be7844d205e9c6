/*
 * Stand-in for the AVID viewability library's screen state watcher (bundled with MoPub, not
 * served): registers the app's ScreenStateReceiver, which sets screenOff through a().
 */
package com.integralads.avid.library.mopub;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.avid.bridge.ScreenStateReceiver;

public class AvidStateWatcher {
    public boolean screenOff;

    public void start(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.getApplicationContext().registerReceiver(new ScreenStateReceiver(this), filter);
    }

    public static void a(AvidStateWatcher watcher, boolean screenOff) {
        watcher.screenOff = screenOff;
    }
}
