package c.b.a.a.b;

import com.elvalia.art_camera.R;

/**
 * Layout resource ids of the ad adapter's EmptyActivity.
 */
public final class e_2 {
    public static final int empty_activity = R.layout.empty_activity;
}
