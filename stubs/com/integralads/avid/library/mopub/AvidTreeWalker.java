/*
 * Stand-in for the AVID viewability library's tree walker (bundled with MoPub, not served): a()
 * is its handler, which counts a walk per message 0, and b() the app's TreeWalkerTask that keeps
 * it walking while the handler exists.
 */
package com.integralads.avid.library.mopub;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.avid.bridge.TreeWalkerTask;

public class AvidTreeWalker {
    public static Handler handler;
    public static int walks;
    private static final Runnable task = new TreeWalkerTask();

    public static void start() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 0) {
                    walks++;
                }
            }
        };
        handler.post(task);
    }

    public static Handler a() {
        return handler;
    }

    public static Runnable b() {
        return task;
    }
}
