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
}
