package de.valvidex.render;

/**
 * Texts the SDK shows before its own texts have come from the server.
 */
public final class ResourceIds {

    public static final int identStartFailureMessage = R.string.idnow_ident_start_failure;
    public static final int requestFailureMessage = R.string.idnow_request_failure;
    public static final int no_internet_connection = R.string.idnow_no_internet_connection;
    public static final int dialogButtonText = R.string.idnow_dialog_button;
    public static final int connectionStatusMessage = R.string.idnow_connection_status;
    public static final int CONNECTION_LOST_MESSAGE = R.string.idnow_connection_lost;

    // The face liveness module (com.jalvolia.zoom.sdk.R).
    public static final int zoom_accessibility_cancel_button = R.string.zoom_accessibility_cancel_button;
    public static final int zoom_accessibility_torch_button = R.string.zoom_accessibility_torch_button;
    public static final int zoom_action_accept_photo = R.string.zoom_action_accept_photo;
    public static final int zoom_action_im_ready = R.string.zoom_action_im_ready;
    public static final int zoom_action_ok = R.string.zoom_action_ok;
    public static final int zoom_action_retake_photo = R.string.zoom_action_retake_photo;
    public static final int zoom_action_select_id_card = R.string.zoom_action_select_id_card;
    public static final int zoom_action_select_passport = R.string.zoom_action_select_passport;
    public static final int zoom_action_take_photo = R.string.zoom_action_take_photo;
    public static final int zoom_camera_permission_enable_camera = R.string.zoom_camera_permission_enable_camera;
    public static final int zoom_camera_permission_header = R.string.zoom_camera_permission_header;
    public static final int zoom_camera_permission_launch_settings = R.string.zoom_camera_permission_launch_settings;
    public static final int zoom_camera_permission_message_auth = R.string.zoom_camera_permission_message_auth;
    public static final int zoom_camera_permission_message_enroll = R.string.zoom_camera_permission_message_enroll;
    public static final int zoom_feedback_center_face = R.string.zoom_feedback_center_face;
    public static final int zoom_feedback_face_not_found = R.string.zoom_feedback_face_not_found;
    public static final int zoom_feedback_face_not_looking_straight_ahead = R.string.zoom_feedback_face_not_looking_straight_ahead;
    public static final int zoom_feedback_face_not_upright = R.string.zoom_feedback_face_not_upright;
    public static final int zoom_feedback_hold_steady = R.string.zoom_feedback_hold_steady;
    public static final int zoom_feedback_move_phone_away = R.string.zoom_feedback_move_phone_away;
    public static final int zoom_feedback_move_phone_closer = R.string.zoom_feedback_move_phone_closer;
    public static final int zoom_feedback_move_phone_even_closer = R.string.zoom_feedback_move_phone_even_closer;
    public static final int zoom_feedback_move_phone_to_eye_level = R.string.zoom_feedback_move_phone_to_eye_level;
    public static final int zoom_feedback_use_even_lighting = R.string.zoom_feedback_use_even_lighting;
    public static final int zoom_idscan_capture_hold_steady_message = R.string.zoom_idscan_capture_hold_steady_message;
    public static final int zoom_idscan_capture_id_card_back_instruction_message = R.string.zoom_idscan_capture_id_card_back_instruction_message;
    public static final int zoom_idscan_capture_id_card_front_instruction_message = R.string.zoom_idscan_capture_id_card_front_instruction_message;
    public static final int zoom_idscan_capture_passport_instruction_message = R.string.zoom_idscan_capture_passport_instruction_message;
    public static final int zoom_idscan_capture_tap_to_focus_message = R.string.zoom_idscan_capture_tap_to_focus_message;
    public static final int zoom_idscan_review_id_card_back_instruction_message = R.string.zoom_idscan_review_id_card_back_instruction_message;
    public static final int zoom_idscan_review_id_card_front_instruction_message = R.string.zoom_idscan_review_id_card_front_instruction_message;
    public static final int zoom_idscan_review_passport_instruction_message = R.string.zoom_idscan_review_passport_instruction_message;
    public static final int zoom_idscan_type_selection_header = R.string.zoom_idscan_type_selection_header;
    public static final int zoom_instructions_header_ready = R.string.zoom_instructions_header_ready;
    public static final int zoom_instructions_message_ready = R.string.zoom_instructions_message_ready;
    public static final int zoom_result_facemap_upload_message = R.string.zoom_result_facemap_upload_message;
    public static final int zoom_result_idscan_unsuccess_message = R.string.zoom_result_idscan_unsuccess_message;
    public static final int zoom_result_idscan_upload_message = R.string.zoom_result_idscan_upload_message;
    public static final int zoom_result_success_message = R.string.zoom_result_success_message;
    public static final int zoom_retry_header = R.string.zoom_retry_header;
    public static final int zoom_retry_ideal_image_label = R.string.zoom_retry_ideal_image_label;
    public static final int zoom_retry_instruction_message_1 = R.string.zoom_retry_instruction_message_1;
    public static final int zoom_retry_instruction_message_2 = R.string.zoom_retry_instruction_message_2;
    public static final int zoom_retry_instruction_message_3 = R.string.zoom_retry_instruction_message_3;
    public static final int zoom_retry_subheader_message = R.string.zoom_retry_subheader_message;
    public static final int zoom_retry_your_image_label = R.string.zoom_retry_your_image_label;
    public static final int zoom_sdk_icon_attention_fill = R.string.zoom_sdk_icon_attention_fill;
    public static final int zoom_sdk_icon_camera_fill = R.string.zoom_sdk_icon_camera_fill;
    public static final int zoom_sdk_icon_caution = R.string.zoom_sdk_icon_caution;
    public static final int zoom_sdk_icon_check = R.string.zoom_sdk_icon_check;
    public static final int zoom_sdk_icon_close = R.string.zoom_sdk_icon_close;
    public static final int zoom_sdk_icon_close_circle = R.string.zoom_sdk_icon_close_circle;
    public static final int zoom_sdk_icon_close_circle_fill = R.string.zoom_sdk_icon_close_circle_fill;
    public static final int zoom_sdk_icon_fingerprint = R.string.zoom_sdk_icon_fingerprint;
    public static final int zoom_sdk_icon_icon_unlock = R.string.zoom_sdk_icon_icon_unlock;
    public static final int zoom_sdk_icon_info = R.string.zoom_sdk_icon_info;
    public static final int zoom_sdk_icon_keypad = R.string.zoom_sdk_icon_keypad;
    public static final int zoom_sdk_icon_left = R.string.zoom_sdk_icon_left;
    public static final int zoom_sdk_icon_light = R.string.zoom_sdk_icon_light;
    public static final int zoom_sdk_icon_light_fill = R.string.zoom_sdk_icon_light_fill;
    public static final int zoom_sdk_icon_lock = R.string.zoom_sdk_icon_lock;
    public static final int zoom_sdk_icon_mid_enroll_glasses = R.string.zoom_sdk_icon_mid_enroll_glasses;
    public static final int zoom_sdk_icon_moon = R.string.zoom_sdk_icon_moon;
    public static final int zoom_sdk_icon_moon_fill = R.string.zoom_sdk_icon_moon_fill;
    public static final int zoom_sdk_icon_one_circle = R.string.zoom_sdk_icon_one_circle;
    public static final int zoom_sdk_icon_phone_check_fill = R.string.zoom_sdk_icon_phone_check_fill;
    public static final int zoom_sdk_icon_phone_zoom = R.string.zoom_sdk_icon_phone_zoom;
    public static final int zoom_sdk_icon_redo = R.string.zoom_sdk_icon_redo;
    public static final int zoom_sdk_icon_selfie = R.string.zoom_sdk_icon_selfie;
    public static final int zoom_sdk_icon_settings = R.string.zoom_sdk_icon_settings;
    public static final int zoom_sdk_icon_three_circle = R.string.zoom_sdk_icon_three_circle;
    public static final int zoom_sdk_icon_thumbs_up_fill = R.string.zoom_sdk_icon_thumbs_up_fill;
    public static final int zoom_sdk_icon_two_circle = R.string.zoom_sdk_icon_two_circle;
    public static final int zoom_sdk_icon_undetermined = R.string.zoom_sdk_icon_undetermined;
    public static final int zoom_sdk_icon_user_alert = R.string.zoom_sdk_icon_user_alert;
    public static final int zoom_sdk_icon_user_fail_fill = R.string.zoom_sdk_icon_user_fail_fill;
    public static final int zoom_sdk_icon_user_retry = R.string.zoom_sdk_icon_user_retry;
    public static final int zoom_sdk_icon_wifi_icon = R.string.zoom_sdk_icon_wifi_icon;
    public static final int zoom_sdk_icon_zoom_logo_dev = R.string.zoom_sdk_icon_zoom_logo_dev;
    public static final int zoom_sdk_icon_zoom_logo_prod = R.string.zoom_sdk_icon_zoom_logo_prod;
}
