/*
 * Stand-in for the OneSignal push SDK (com.onesignal:OneSignal, not served; a push service is not
 * rebuilt): the builder chain that the camera screen runs, ending in init().
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static boolean initialized;

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder a(boolean unsubscribeWhenNotificationsAreDisabled) {
            return this;
        }

        public void init() {
            initialized = true;
        }
    }
}
