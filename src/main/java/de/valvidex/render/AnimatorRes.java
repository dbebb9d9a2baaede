package de.valvidex.render;

/**
 * Property animations of the face liveness screens.
 */
public final class AnimatorRes {

    // The face liveness module (com.jalvolia.zoom.sdk.R).
    public static final int zoom_enter_right_slow = R.animator.zoom_enter_right_slow;
    public static final int zoom_exit_left_slow = R.animator.zoom_exit_left_slow;
    public static final int zoom_no_delay_fade_in = R.animator.zoom_no_delay_fade_in;
}
