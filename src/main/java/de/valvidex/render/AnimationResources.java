package de.valvidex.render;

/**
 * Bundled Lottie animations, used when the server sends none under the same file name.
 */
public final class AnimationResources {

    public static final int CLOSE = R.raw.idnow_animation_close;
    public static final int FINISHED = R.raw.idnow_animation_finished;
    public static final int LOADING = R.raw.idnow_animation_loading;
    public static final int SELFIE = R.raw.idnow_animation_selfie;
    public static final int animation_bank_document = R.raw.idnow_animation_bank_document;
    public static final int animation_capture = R.raw.idnow_animation_capture;
    public static final int animation_checkbox = R.raw.idnow_animation_checkbox;
    public static final int animation_checkmark = R.raw.idnow_animation_checkmark;
    public static final int animation_close = R.raw.idnow_animation_close;
    public static final int animation_drivers_license = R.raw.idnow_animation_drivers_license;
    public static final int animation_flashlight = R.raw.idnow_animation_flashlight;
    public static final int animation_id_back = R.raw.idnow_animation_id_back;
    public static final int animation_id_document = R.raw.idnow_animation_id_document;
    public static final int animation_id_front = R.raw.idnow_animation_id_front;
    public static final int animation_intro_id_doc = R.raw.idnow_animation_intro_id_doc;
    public static final int animation_intro_lighting = R.raw.idnow_animation_intro_lighting;
    public static final int animation_intro_selfie = R.raw.idnow_animation_intro_selfie;
    public static final int animation_liveness_instruction = R.raw.idnow_animation_liveness_instruction;
    public static final int animation_loading = R.raw.idnow_animation_loading;
    public static final int animation_paper_document_back = R.raw.idnow_animation_paper_document_back;
    public static final int animation_security_features = R.raw.idnow_animation_security_features;
    public static final int animation_selfie = R.raw.idnow_animation_selfie;
    public static final int arrowLeftAnimation = R.raw.idnow_arrow_left;
    public static final int arrowRightAnimation = R.raw.idnow_arrow_right;
    public static final int arrow_left = R.raw.idnow_arrow_left;
    public static final int arrow_right = R.raw.idnow_arrow_right;
    public static final int checkmarkAnimation = R.raw.idnow_animation_checkmark;
    public static final int closeAnimation = R.raw.idnow_animation_close;
    public static final int defaultDocumentAnimation = R.raw.idnow_default_document_animation;
    public static final int driverLicenseAnimation = R.raw.idnow_driver_license_animation;
    public static final int eyes_focus_dot = R.raw.idnow_eyes_focus_dot;
    public static final int loading = R.raw.idnow_animation_loading;
    public static final int loadingAnimation = R.raw.idnow_animation_loading;
    public static final int passportAnimation = R.raw.idnow_passport_animation;
    public static final int permitAnimation = R.raw.idnow_permit_animation;
    public static final int retake_image = R.raw.idnow_retake_image;
    public static final int stop_signal = R.raw.idnow_stop_signal;
}
