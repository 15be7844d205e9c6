/*
 * Copies the id of the filter controller's background colour into one constant.
 */
package app.camera.core;

import com.elvalia.art_camera.R;

/**
 * Colour resource ids.
 */
public final class AppColors {
    public static final int color_background_filter_controller = R.color.color_background_filter_controller;
}
