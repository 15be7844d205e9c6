package app.common.log;

import android.util.Log;

/**
 * Logs a caught exception with its stack trace.
 */
public class Logger {

    public static void logException(Throwable throwable) {
        Log.e("Logger", throwable.getMessage(), throwable);
    }
}
