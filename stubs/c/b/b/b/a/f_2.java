/*
 * Stand-in for the mobile ads SDK's interstitial ad (Google Mobile Ads, not served; an ad service
 * is not rebuilt). a(String) sets the unit, a(listener) the listener, a(request) loads, b() is the
 * mediation adapter that served it, c() tells whether one is loaded, d() shows it: opened, then
 * closed on the next turn of the main looper.
 */
package c.b.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f_2 {
    private final Context context;
    private String unitId;
    private a_2 listener;
    private boolean loaded;
    /** The class name of the mediation adapter that serves the ads: null unless a test names one. */
    public String adapterClassName;

    public f_2(Context context) {
        this.context = context;
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        request.answer(context, () -> {
            loaded = true;
            if (listener != null) {
                listener.e();
            }
        }, errorCode -> {
            if (listener != null) {
                listener.a(errorCode);
            }
        });
    }

    public String b() {
        return adapterClassName;
    }

    public boolean c() {
        return loaded;
    }

    public void d() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.c();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a();
            }
        });
    }
}
