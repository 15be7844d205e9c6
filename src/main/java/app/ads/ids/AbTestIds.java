/*
 * Integer resource ids. AdUtility passes inter_a_b_test and inter_day_test to
 * getResources().getBoolean to turn the interstitial A/B and daily-rotation tests on or off.
 */
package app.ads.ids;

public final class AbTestIds {
    public static final int abc_action_bar_embed_tabs = 2130968576;
    public static final int abc_allow_stacked_button_bar = 2130968577;
    public static final int abc_config_actionMenuItemAllCaps = 2130968578;
    public static final int banner_a_b_test = 2130968580;
    public static final int inter_a_b_test = 2130968581;
    public static final int inter_day_test = 2130968582;
    public static final int showNativeAds = 2130968590;
    public static final int show_inter_in_edit = 2130968591;
}
