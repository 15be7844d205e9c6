/*
 * Stand-in for the AVID viewability library's loader (bundled with MoPub, not served). It runs the
 * app's AvidNetworkRetry: c() is its context, d() loads, e() tries again after a delay.
 */
package com.integralads.avid.library.mopub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.avid.bridge.AvidNetworkRetry;

public class AvidLoader {
    static final long RETRY_DELAY_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    public boolean loaded;

    public void registerContext(Context context) {
        this.context = context.getApplicationContext();
        handler.post(new AvidNetworkRetry(this));
    }

    public static Context c(AvidLoader loader) {
        return loader.context;
    }

    public static void d(AvidLoader loader) {
        loader.loaded = true;
    }

    public static void e(AvidLoader loader) {
        loader.handler.postDelayed(new AvidNetworkRetry(loader), RETRY_DELAY_MS);
    }
}
