package app.ads.ids;

import com.elvalia.art_camera.R;

/**
 * String resource ids of the fixed banner units that BannerHelper reads for A/B groups 2 and 3.
 */
public final class StringIds {
    public static final int banner_admob_group_b = R.string.banner_admob_group_b;
    public static final int banner_admob_group_c = R.string.banner_admob_group_c;
}
