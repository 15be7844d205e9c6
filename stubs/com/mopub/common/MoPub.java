/*
 * Stand-in for the MoPub SDK's entry point (com.mopub, not served; an ad service is not rebuilt).
 * Initialising starts the AVID viewability bridge as the SDK does: the loader, the screen state
 * watcher and the tree walker; then the listener, if any, runs.
 */
package com.mopub.common;

import android.content.Context;

import com.integralads.avid.library.mopub.AvidLoader;
import com.integralads.avid.library.mopub.AvidStateWatcher;
import com.integralads.avid.library.mopub.AvidTreeWalker;

public class MoPub {
    public static SdkConfiguration configuration;

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, Runnable listener) {
        configuration = sdkConfiguration;
        new AvidLoader().registerContext(context);
        new AvidStateWatcher().start(context);
        AvidTreeWalker.start();
        if (listener != null) {
            listener.run();
        }
    }
}
