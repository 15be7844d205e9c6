/*
 * Stand-in for the mobile ads SDK's ad request (Google Mobile Ads, not served). A load is answered
 * on a later turn of the main looper from the device's network state: served when it is
 * connected, failed with the network error code when not.
 */
package c.b.b.b.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

public class c_2 {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public void answer(Context context, Runnable served, IntConsumer failed) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connected) {
                served.run();
            } else {
                failed.accept(ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    /** The request builder. */
    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
