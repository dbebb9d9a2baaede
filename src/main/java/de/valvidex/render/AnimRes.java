package de.valvidex.render;

/**
 * View animations of the SDK's screens.
 */
public final class AnimRes {

    public static final int intro_item_enter = R.anim.idnow_intro_item_enter;

    // The session screens.
    public static final int ENTER = R.anim.idnow_session_enter;
    public static final int EXIT = R.anim.idnow_session_exit;
    public static final int FADE_IN = R.anim.idnow_intro_item_enter;
    public static final int countrySelectionEnterAnim = R.anim.idnow_session_enter;
    public static final int countrySelectionExitAnim = R.anim.idnow_session_exit;
    public static final int enter = R.anim.idnow_session_enter;
    public static final int enterAnimation = R.anim.idnow_session_enter;
    public static final int exit = R.anim.idnow_session_exit;
    public static final int exitAnimation = R.anim.idnow_session_exit;
    public static final int feedbackEnterAnim = R.anim.idnow_session_enter;
    public static final int feedbackExitAnim = R.anim.idnow_session_exit;
    public static final int fragment_enter = R.anim.idnow_session_enter;
    public static final int fragment_exit = R.anim.idnow_session_exit;

    // The face liveness module (com.jalvolia.zoom.sdk.R).
    public static final int zoom_activity_finish = R.anim.zoom_activity_finish;
    public static final int zoom_check_animation = R.anim.zoom_check_animation;
    public static final int zoom_circle_stroke_end_animation = R.anim.zoom_circle_stroke_end_animation;
    public static final int zoom_circle_stroke_path_animation = R.anim.zoom_circle_stroke_path_animation;
    public static final int zoom_circle_stroke_width_animation = R.anim.zoom_circle_stroke_width_animation;
    public static final int zoom_cross_1_animation = R.anim.zoom_cross_1_animation;
    public static final int zoom_cross_2_animation = R.anim.zoom_cross_2_animation;
    public static final int zoom_fade_out = R.anim.zoom_fade_out;
    public static final int zoom_slide_in_left = R.anim.zoom_slide_in_left;
    public static final int zoom_slide_out_left = R.anim.zoom_slide_out_left;
    public static final int zoom_text_from_center = R.anim.zoom_text_from_center;
}
