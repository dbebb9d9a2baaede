package de.valvidex.render;

/**
 * Layouts of the SDK's screens.
 */
public final class LayoutRes {

    public static final int activity_consent = R.layout.idnow_activity_consent;
    public static final int introLayout = R.layout.idnow_intro;
    public static final int intro_item = R.layout.idnow_intro_item;

    // The session screens.
    public static final int COUNTRY_ITEM = R.layout.idnow_session_country_item;
    public static final int DOCUMENT_TYPE_LIST = R.layout.idnow_session_document_type_list;
    public static final int FINISHED = R.layout.idnow_session_finished;
    public static final int ID_SELECTION = R.layout.idnow_session_id_selection;
    public static final int UNSUCCESSFUL = R.layout.idnow_session_unsuccessful;
    public static final int USER_CONFIRMATION = R.layout.idnow_session_user_confirmation;
    public static final int USER_FEEDBACK = R.layout.idnow_session_user_feedback;
    public static final int VIDEO_SELFIE_INSTRUCTION = R.layout.idnow_session_video_selfie_instruction;
    public static final int abortFragment = R.layout.idnow_session_abort_fragment;
    public static final int abort_popup = R.layout.idnow_session_abort_popup;
    public static final int countryListItem = R.layout.idnow_session_country_list_item;
    public static final int countrySelectionLayout = R.layout.idnow_session_country_selection_layout;
    public static final int documentList = R.layout.idnow_session_document_list;
    public static final int documentTypeChildLayout = R.layout.idnow_session_document_type_child_layout;
    public static final int documentTypeGroupLayout = R.layout.idnow_session_document_type_group_layout;
    public static final int feedbackLayout = R.layout.idnow_session_feedback_layout;
    public static final int fragmentRating = R.layout.idnow_session_fragment_rating;
    public static final int fragmentUserInput = R.layout.idnow_session_fragment_user_input;
    public static final int fragment_document_capture = R.layout.idnow_session_fragment_document_capture;
    public static final int fragment_document_scan = R.layout.idnow_session_fragment_document_scan;
    public static final int fragment_liveness = R.layout.idnow_session_fragment_liveness;
    public static final int fragment_ocr_result = R.layout.idnow_session_fragment_ocr_result;
    public static final int fragment_session_timeout = R.layout.idnow_session_fragment_session_timeout;
    public static final int itemDropdown = R.layout.idnow_session_item_dropdown;
    public static final int itemOcrResult = R.layout.idnow_session_item_ocr_result;
    public static final int itemReason = R.layout.idnow_session_item_reason;
    public static final int itemTextInput = R.layout.idnow_session_item_text_input;
    public static final int selfie_capture = R.layout.idnow_session_selfie_capture;

    // The face liveness module (com.jalvolia.zoom.sdk.R).
    public static final int zoom_alert_dialog = R.layout.zoom_alert_dialog;
    public static final int zoom_auth_activity = R.layout.zoom_auth_activity;
    public static final int zoom_dialog_fragment = R.layout.zoom_dialog_fragment;
    public static final int zoom_enroll_activity = R.layout.zoom_enroll_activity;
    public static final int zoom_fragment = R.layout.zoom_fragment;
    public static final int zoom_fragment_initial_retry = R.layout.zoom_fragment_initial_retry;
    public static final int zoom_fragment_pre_enroll_center_content = R.layout.zoom_fragment_pre_enroll_center_content;
    public static final int zoom_results_fragment = R.layout.zoom_results_fragment;
    public static final int zoom_status_fragment = R.layout.zoom_status_fragment;
}
