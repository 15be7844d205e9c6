/*
 * Holds fixed int ids keyed by name, one public static final constant per name, with no methods or
 * state.
 */
package app.camera;

/**
 * Each field has a constant initializer, so it is a compile-time constant: Java copies the value
 * into every class that reads it, and those classes must be recompiled when a value changes. Being
 * compile-time constants, the fields can also serve as switch case labels. Names are listed in
 * ASCII order, and the values rise strictly in that same order.
 */
public final class ViewIds {
    /**
     * The values from action0 through alertTitle run without a break from 2131230726 to
     * 2131230751, one per name.
     */
    public static final int action0 = 2131230726;
    public static final int action_bar = 2131230727;
    public static final int action_bar_activity_content = 2131230728;
    public static final int action_bar_container = 2131230729;
    public static final int action_bar_root = 2131230730;
    public static final int action_bar_spinner = 2131230731;
    public static final int action_bar_subtitle = 2131230732;
    public static final int action_bar_title = 2131230733;
    public static final int action_container = 2131230734;
    public static final int action_context_bar = 2131230735;
    public static final int action_divider = 2131230736;
    public static final int action_image = 2131230737;
    public static final int action_menu_divider = 2131230738;
    public static final int action_menu_presenter = 2131230739;
    public static final int action_mode_bar = 2131230740;
    public static final int action_mode_bar_stub = 2131230741;
    public static final int action_mode_close_button = 2131230742;
    public static final int action_text = 2131230743;
    public static final int actions = 2131230744;
    public static final int activity_chooser_view_content = 2131230745;
    public static final int adUnit = 2131230746;
    public static final int ad_badge = 2131230747;
    public static final int add = 2131230748;
    public static final int adjust_height = 2131230749;
    public static final int adjust_width = 2131230750;
    public static final int alertTitle = 2131230751;
    /**
     * After alertTitle at 2131230751 the values jump to 2131230754, so adjacent constants can
     * differ by more than one.
     */
    public static final int appinstall_app_icon = 2131230754;
    public static final int appinstall_body = 2131230755;
    public static final int appinstall_call_to_action = 2131230756;
    public static final int appinstall_headline = 2131230757;
    public static final int appinstall_image = 2131230758;
    public static final int appinstall_media = 2131230759;
    public static final int async = 2131230760;
    public static final int auto = 2131230761;
    /**
     * blocking is 2131230763 while auto is 2131230761, another step larger than one.
     */
    public static final int blocking = 2131230763;
    public static final int bottom = 2131230764;
    /**
     * The five browser_actions names hold 2131230765 to 2131230769 in a row.
     */
    public static final int browser_actions_header_text = 2131230765;
    public static final int browser_actions_menu_item_icon = 2131230766;
    public static final int browser_actions_menu_item_text = 2131230767;
    public static final int browser_actions_menu_items = 2131230768;
    public static final int browser_actions_menu_view = 2131230769;
    public static final int buttonCamera = 2131230770;
    public static final int buttonPanel = 2131230771;
    public static final int buttonReverseCamera = 2131230772;
    public static final int cancel_action = 2131230773;
    public static final int center = 2131230774;
    public static final int checkbox = 2131230777;
    public static final int chronometer = 2131230778;
    public static final int container = 2131230782;
    public static final int content = 2131230783;
    public static final int contentPanel = 2131230784;
    public static final int custom = 2131230786;
    public static final int customPanel = 2131230787;
    /**
     * The three dar_ names come right before dark, because '_' sorts before 'k' in ASCII.
     */
    public static final int dar_close = 2131230788;
    public static final int dar_container = 2131230789;
    public static final int dar_rate_element = 2131230790;
    public static final int dark = 2131230791;
    public static final int dataBinding = 2131230792;
    public static final int decor_content_parent = 2131230793;
    public static final int default_activity_button = 2131230794;
    public static final int dummy_view = 2131230801;
    public static final int edit_query = 2131230802;
    public static final int end = 2131230803;
    public static final int end_padder = 2131230804;
    /**
     * The exit_ names hold 2131230808 to 2131230811 in a row.
     */
    public static final int exit_nativeAdContainer = 2131230808;
    public static final int exit_screen_cancel = 2131230809;
    public static final int exit_screen_ok = 2131230810;
    public static final int exit_screen_save = 2131230811;
    /**
     * The 21 exo_ names run from 2131230812 to 2131230832, one value each.
     */
    public static final int exo_artwork = 2131230812;
    public static final int exo_buffering = 2131230813;
    public static final int exo_content_frame = 2131230814;
    public static final int exo_controller = 2131230815;
    public static final int exo_controller_placeholder = 2131230816;
    public static final int exo_duration = 2131230817;
    public static final int exo_error_message = 2131230818;
    public static final int exo_ffwd = 2131230819;
    public static final int exo_next = 2131230820;
    public static final int exo_overlay = 2131230821;
    public static final int exo_pause = 2131230822;
    public static final int exo_play = 2131230823;
    public static final int exo_position = 2131230824;
    public static final int exo_prev = 2131230825;
    public static final int exo_progress = 2131230826;
    public static final int exo_repeat_toggle = 2131230827;
    public static final int exo_rew = 2131230828;
    public static final int exo_shuffle = 2131230829;
    public static final int exo_shutter = 2131230830;
    public static final int exo_subtitles = 2131230831;
    public static final int exo_track_selection_view = 2131230832;
    public static final int expand_activities_button = 2131230833;
    public static final int expanded_menu = 2131230834;
    public static final int face_banner_ad_id = 2131230835;
    public static final int fanlinearlayout = 2131230836;
    public static final int fill = 2131230837;
    public static final int fit = 2131230841;
    public static final int fixed_height = 2131230843;
    public static final int fixed_width = 2131230844;
    public static final int forever = 2131230845;
    /**
     * The five fragment_save_ names hold 2131230846 to 2131230850 in a row.
     */
    public static final int fragment_save_bottom_menu = 2131230846;
    public static final int fragment_save_rate = 2131230847;
    public static final int fragment_save_retake = 2131230848;
    public static final int fragment_save_save = 2131230849;
    public static final int fragment_save_share = 2131230850;
    public static final int group_divider = 2131230852;
    public static final int home = 2131230853;
    public static final int icon = 2131230855;
    public static final int icon_group = 2131230856;
    public static final int icon_only = 2131230857;
    public static final int image = 2131230859;
    /**
     * imageView sorts before image_view because 'V' comes before '_' in ASCII, and its value
     * 2131230860 is one below image_view's.
     */
    public static final int imageView = 2131230860;
    public static final int image_view = 2131230861;
    public static final int info = 2131230862;
    public static final int inter_splash_layout = 2131230863;
    public static final int inter_splash_text = 2131230864;
    /**
     * The 12 irr_ names run from 2131230865 to 2131230876, four each for the feedback, nudge and
     * rate sets.
     */
    public static final int irr_feedback_accept_btn = 2131230865;
    public static final int irr_feedback_decline_btn = 2131230866;
    public static final int irr_feedback_layout = 2131230867;
    public static final int irr_feedback_text = 2131230868;
    public static final int irr_nudge_accept_btn = 2131230869;
    public static final int irr_nudge_decline_btn = 2131230870;
    public static final int irr_nudge_layout = 2131230871;
    public static final int irr_nudge_text = 2131230872;
    public static final int irr_rate_accept_btn = 2131230873;
    public static final int irr_rate_decline_btn = 2131230874;
    public static final int irr_rate_layout = 2131230875;
    public static final int irr_rate_text = 2131230876;
    public static final int italic = 2131230877;
    public static final int item_touch_helper_previous_elevation = 2131230878;
    public static final int layoutCameraFilter = 2131230881;
    public static final int layoutMainController = 2131230882;
    public static final int layout_admob_native_exit = 2131230883;
    public static final int left = 2131230884;
    public static final int light = 2131230885;
    public static final int line1 = 2131230886;
    public static final int line3 = 2131230887;
    public static final int listMode = 2131230888;
    public static final int list_item = 2131230889;
    public static final int loadingView = 2131230890;
    public static final int media_actions = 2131230892;
    public static final int message = 2131230893;
    public static final int multiply = 2131230898;
    public static final int nameTextView = 2131230899;
    /**
     * The five nativeAd names hold 2131230900 to 2131230904 in a row.
     */
    public static final int nativeAdBody = 2131230900;
    public static final int nativeAdCallToAction = 2131230901;
    public static final int nativeAdIcon = 2131230902;
    public static final int nativeAdMedia = 2131230903;
    public static final int nativeAdTitle = 2131230904;
    public static final int none = 2131230907;
    public static final int normal = 2131230908;
    public static final int notification_background = 2131230909;
    public static final int notification_main_column = 2131230910;
    public static final int notification_main_column_container = 2131230911;
    public static final int onAttachStateChangeListener = 2131230912;
    public static final int onDateChanged = 2131230913;
    /**
     * The five os_bgimage_ names hold 2131230915 to 2131230919 in a row.
     */
    public static final int os_bgimage_notif_bgimage = 2131230915;
    public static final int os_bgimage_notif_bgimage_align_layout = 2131230916;
    public static final int os_bgimage_notif_bgimage_right_aligned = 2131230917;
    public static final int os_bgimage_notif_body = 2131230918;
    public static final int os_bgimage_notif_title = 2131230919;
    public static final int parentPanel = 2131230922;
    public static final int progress_circular = 2131230925;
    public static final int progress_horizontal = 2131230926;
    public static final int radio = 2131230927;
    /**
     * The four rate_dialog_ names hold 2131230928 to 2131230931 in a row.
     */
    public static final int rate_dialog_never = 2131230928;
    public static final int rate_dialog_remind = 2131230929;
    public static final int rate_dialog_text_view = 2131230930;
    public static final int rate_dialog_yes = 2131230931;
    public static final int ratingTextView = 2131230932;
    public static final int recyclerView = 2131230933;
    public static final int recyclerViewCameraFilter = 2131230934;
    public static final int right = 2131230935;
    public static final int right_icon = 2131230936;
    public static final int right_side = 2131230937;
    public static final int rootLayout = 2131230938;
    public static final int save_fragment_container = 2131230939;
    public static final int screen = 2131230943;
    public static final int scrollIndicatorDown = 2131230945;
    public static final int scrollIndicatorUp = 2131230946;
    public static final int scrollView = 2131230947;
    /**
     * The ten search_ names run from 2131230949 to 2131230958, and select_dialog_listview follows
     * at 2131230959.
     */
    public static final int search_badge = 2131230949;
    public static final int search_bar = 2131230950;
    public static final int search_button = 2131230951;
    public static final int search_close_btn = 2131230952;
    public static final int search_edit_frame = 2131230953;
    public static final int search_go_btn = 2131230954;
    public static final int search_mag_icon = 2131230955;
    public static final int search_plate = 2131230956;
    public static final int search_src_text = 2131230957;
    public static final int search_voice_btn = 2131230958;
    public static final int select_dialog_listview = 2131230959;
    public static final int shortcut = 2131230961;
    public static final int snapTextView = 2131230970;
    public static final int spacer = 2131230971;
    public static final int split_action_bar = 2131230972;
    public static final int src_atop = 2131230973;
    public static final int src_in = 2131230974;
    public static final int src_over = 2131230975;
    public static final int standard = 2131230976;
    public static final int start = 2131230977;
    public static final int status_bar_latest_event_content = 2131230978;
    public static final int submenuarrow = 2131230980;
    public static final int submit_area = 2131230981;
    public static final int surface_view = 2131230982;
    public static final int tabMode = 2131230983;
    public static final int tag_transition_group = 2131230984;
    public static final int tag_unhandled_key_event_manager = 2131230985;
    public static final int tag_unhandled_key_listeners = 2131230986;
    public static final int text = 2131230987;
    public static final int text2 = 2131230988;
    public static final int textSpacerNoButtons = 2131230989;
    public static final int textSpacerNoTitle = 2131230990;
    public static final int textViewTooltip = 2131230992;
    /**
     * textWatcher comes before texture_view because uppercase 'W' sorts before lowercase 'u' in
     * ASCII.
     */
    public static final int textWatcher = 2131230993;
    public static final int texture_view = 2131230998;
    public static final int time = 2131230999;
    public static final int title = 2131231000;
    public static final int titleDividerNoCustom = 2131231001;
    public static final int title_template = 2131231002;
    public static final int top = 2131231003;
    public static final int topPanel = 2131231004;
    public static final int uniform = 2131231011;
    public static final int up = 2131231013;
    public static final int video_view = 2131231015;
    public static final int wide = 2131231018;
    public static final int wrap_content = 2131231020;
    /**
     * zoom is both the last name and the largest value, 2131231021; action0 at 2131230726 is the
     * smallest.
     */
    public static final int zoom = 2131231021;
}
