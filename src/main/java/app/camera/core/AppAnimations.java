/*
 * Copies the ids of the two slide animations into constants for use from code.
 */
package app.camera.core;

import com.elvalia.art_camera.R;

/**
 * Animation resource ids.
 */
public final class AppAnimations {
    public static final int slide_down = R.anim.slide_down;
    public static final int slide_up = R.anim.slide_up;
}
