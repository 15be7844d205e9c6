/*
 * Copies the app's layout resource ids into constants of one class. CameraFilterAdapter inflates
 * item_camera_filter from here for each row of the filter strip.
 */
package app.camera;

import com.elvalia.art_camera.R;

/**
 * Layout resource ids.
 */
public final class AppResources {
    public static final int activity_art_camera = R.layout.activity_art_camera;
    public static final int fragment_save = R.layout.fragment_save;
    public static final int item_camera_filter = R.layout.item_camera_filter;
    public static final int splashscreen = R.layout.splashscreen;
    public static final int view_camera_filter_controller = R.layout.view_camera_filter_controller;
    public static final int view_main_controller = R.layout.view_main_controller;
    public static final int view_tooltip = R.layout.view_tooltip;
}
