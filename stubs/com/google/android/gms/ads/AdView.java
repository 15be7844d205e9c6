/*
 * Stand-in for the mobile ads SDK's banner view (Google Mobile Ads, not served; an ad service is
 * not rebuilt). a(request) loads: the answer comes on the main looper as the request says, and
 * reaches the listener unless a() destroyed the view before.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import c.b.b.b.a.a_2;
import c.b.b.b.a.c_2;
import c.b.b.b.a.d_2;

public class AdView extends FrameLayout {
    private a_2 listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(d_2 adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        request.answer(getContext(), () -> {
            if (!destroyed && listener != null) {
                listener.d();
            }
        }, errorCode -> {
            if (!destroyed && listener != null) {
                listener.a(errorCode);
            }
        });
    }

    public void a() {
        destroyed = true;
    }
}
