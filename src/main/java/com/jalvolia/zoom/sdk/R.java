package com.jalvolia.zoom.sdk;

import de.valvidex.render.AnimatorRes;
import de.valvidex.render.AnimRes;
import de.valvidex.render.ColorRes;
import de.valvidex.render.DimenRes;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutResourceIds;
import de.valvidex.render.LayoutRes;
import de.valvidex.render.ResourceIds;
import de.valvidex.render.SignupModule;
import de.valvidex.render.StyleResourceIds;
import de.valvidex.render.StyleableRes;
import de.valvidex.render.ViewResourceIds;

public final class R {

    public static final class animator {
        public static final int zoom_enter_right_slow = AnimatorRes.zoom_enter_right_slow;
        public static final int zoom_exit_left_slow = AnimatorRes.zoom_exit_left_slow;
        public static final int zoom_no_delay_fade_in = AnimatorRes.zoom_no_delay_fade_in;
    }

    public static final class anim {
        public static final int zoom_activity_finish = AnimRes.zoom_activity_finish;
        public static final int zoom_check_animation = AnimRes.zoom_check_animation;
        public static final int zoom_circle_stroke_end_animation = AnimRes.zoom_circle_stroke_end_animation;
        public static final int zoom_circle_stroke_path_animation = AnimRes.zoom_circle_stroke_path_animation;
        public static final int zoom_circle_stroke_width_animation = AnimRes.zoom_circle_stroke_width_animation;
        public static final int zoom_cross_1_animation = AnimRes.zoom_cross_1_animation;
        public static final int zoom_cross_2_animation = AnimRes.zoom_cross_2_animation;
        public static final int zoom_fade_out = AnimRes.zoom_fade_out;
        public static final int zoom_slide_in_left = AnimRes.zoom_slide_in_left;
        public static final int zoom_slide_out_left = AnimRes.zoom_slide_out_left;
        public static final int zoom_text_from_center = AnimRes.zoom_text_from_center;
    }

    public static final class attr {
        public static final int SpinKitViewStyle = SignupModule.SpinKitViewStyle;
    }

    public static final class color {
        public static final int zoom_alert_green = ColorRes.zoom_alert_green;
        public static final int zoom_blue = ColorRes.zoom_blue;
        public static final int zoom_color = ColorRes.zoom_color;
        public static final int zoom_default_fingerprint_success = ColorRes.zoom_default_fingerprint_success;
        public static final int zoom_default_foreground = ColorRes.zoom_default_foreground;
        public static final int zoom_default_foreground_progress = ColorRes.zoom_default_foreground_progress;
        public static final int zoom_default_foreground_results = ColorRes.zoom_default_foreground_results;
        public static final int zoom_default_tab_selected_background = ColorRes.zoom_default_tab_selected_background;
        public static final int zoom_default_tab_selected_foreground = ColorRes.zoom_default_tab_selected_foreground;
        public static final int zoom_default_tab_success_background = ColorRes.zoom_default_tab_success_background;
        public static final int zoom_default_tab_success_foreground = ColorRes.zoom_default_tab_success_foreground;
        public static final int zoom_default_tab_unselected_foreground = ColorRes.zoom_default_tab_unselected_foreground;
        public static final int zoom_full_black = ColorRes.zoom_full_black;
        public static final int zoom_grey = ColorRes.zoom_grey;
        public static final int zoom_hint_black = ColorRes.zoom_hint_black;
        public static final int zoom_hint_white = ColorRes.zoom_hint_white;
        public static final int zoom_outline_shadow_dark = ColorRes.zoom_outline_shadow_dark;
        public static final int zoom_outline_shadow_light = ColorRes.zoom_outline_shadow_light;
        public static final int zoom_reason_background_black = ColorRes.zoom_reason_background_black;
        public static final int zoom_settings = ColorRes.zoom_settings;
        public static final int zoom_transparent = ColorRes.zoom_transparent;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = DimenRes.activityHorizontalMargin;
        public static final int activity_vertical_margin = DimenRes.activityVerticalMargin;
    }

    public static final class drawable {
        public static final int appicon = ViewResourceIds.appicon;
        public static final int zoom_animated_result_background = ViewResourceIds.zoom_animated_result_background;
        public static final int zoom_animated_success_foreground = ViewResourceIds.zoom_animated_success_foreground;
        public static final int zoom_animated_unsuccess_foreground = ViewResourceIds.zoom_animated_unsuccess_foreground;
        public static final int zoom_background_border = ViewResourceIds.zoom_background_border;
        public static final int zoom_button_background = ViewResourceIds.zoom_button_background;
        public static final int zoom_button_disabled_background = ViewResourceIds.zoom_button_disabled_background;
        public static final int zoom_button_highlight_background = ViewResourceIds.zoom_button_highlight_background;
        public static final int zoom_button_text_state = ViewResourceIds.zoom_button_text_state;
        public static final int zoom_gradient = ViewResourceIds.zoom_gradient;
        public static final int zoom_idscan_capture_instructions_background = ViewResourceIds.zoom_idscan_capture_instructions_background;
        public static final int zoom_idscan_review_instructions_background = ViewResourceIds.zoom_idscan_review_instructions_background;
        public static final int zoom_internal_active_torch = ViewResourceIds.zoom_internal_active_torch;
        public static final int zoom_internal_branding_logo_id_check = ViewResourceIds.zoom_internal_branding_logo_id_check;
        public static final int zoom_internal_camera = ViewResourceIds.zoom_internal_camera;
        public static final int zoom_internal_cancel = ViewResourceIds.zoom_internal_cancel;
        public static final int zoom_internal_ideal = ViewResourceIds.zoom_internal_ideal;
        public static final int zoom_internal_inactive_torch = ViewResourceIds.zoom_internal_inactive_torch;
        public static final int zoom_internal_logo = ViewResourceIds.zoom_internal_logo;
        public static final int zoom_internal_your_app_logo = ViewResourceIds.zoom_internal_your_app_logo;
        public static final int zoom_logo_big = ViewResourceIds.zoom_logo_big;
        public static final int zoom_oval_ideal = ViewResourceIds.zoom_oval_ideal;
        public static final int zoom_progress_bar = ViewResourceIds.zoom_progress_bar;
        public static final int zoom_ready_header_background = ViewResourceIds.zoom_ready_header_background;
        public static final int zoom_ready_subtext_background = ViewResourceIds.zoom_ready_subtext_background;
        public static final int zoom_result_background_vector_drawable = ViewResourceIds.zoom_result_background_vector_drawable;
        public static final int zoom_static_result_background_vector_drawable = ViewResourceIds.zoom_static_result_background_vector_drawable;
        public static final int zoom_static_success_foreground_vector_drawable = ViewResourceIds.zoom_static_success_foreground_vector_drawable;
        public static final int zoom_static_unsuccess_foreground_vector_drawable = ViewResourceIds.zoom_static_unsuccess_foreground_vector_drawable;
        public static final int zoom_success_foreground_vector_drawable = ViewResourceIds.zoom_success_foreground_vector_drawable;
        public static final int zoom_unsuccess_foreground_vector_drawable = ViewResourceIds.zoom_unsuccess_foreground_vector_drawable;
    }

    public static final class id {
        public static final int ChasingDots = IdRes.ChasingDots;
        public static final int Circle = IdRes.Circle;
        public static final int CubeGrid = IdRes.CubeGrid;
        public static final int DoubleBounce = IdRes.DoubleBounce;
        public static final int FadingCircle = IdRes.FadingCircle;
        public static final int FoldingCube = IdRes.FoldingCube;
        public static final int MultiplePulse = IdRes.MultiplePulse;
        public static final int MultiplePulseRing = IdRes.MultiplePulseRing;
        public static final int Pulse = IdRes.Pulse;
        public static final int PulseRing = IdRes.PulseRing;
        public static final int RotatingCircle = IdRes.RotatingCircle;
        public static final int RotatingPlane = IdRes.RotatingPlane;
        public static final int ThreeBounce = IdRes.ThreeBounce;
        public static final int WanderingCubes = IdRes.WanderingCubes;
        public static final int Wave = IdRes.Wave;
        public static final int acceptPictureButton = IdRes.acceptPictureButton;
        public static final int accessBottomText = IdRes.accessBottomText;
        public static final int accessIcon = IdRes.accessIcon;
        public static final int accessImage = IdRes.accessImage;
        public static final int accessTopText = IdRes.accessTopText;
        public static final int alertIcon = IdRes.alertIcon;
        public static final int alertMessage = IdRes.alertMessage;
        public static final int alertTitle = IdRes.alertTitle;
        public static final int authContainer = IdRes.authContainer;
        public static final int authReasonText = IdRes.authReasonText;
        public static final int backButton = IdRes.backButton;
        public static final int backgroundColor = IdRes.backgroundColor;
        public static final int backgroundCover = IdRes.backgroundCover;
        public static final int borderCover = IdRes.borderCover;
        public static final int bottomLayout = IdRes.bottomLayout;
        public static final int bottomTips = IdRes.bottomTips;
        public static final int brandingLogoBottom = IdRes.brandingLogoBottom;
        public static final int brandingLogoContainer = IdRes.brandingLogoContainer;
        public static final int cameraContainer = IdRes.cameraContainer;
        public static final int centerContentFrameLayout = IdRes.centerContentFrameLayout;
        public static final int centerContentView = IdRes.centerContentView;
        public static final int content = IdRes.content;
        public static final int contentLayout = IdRes.contentLayout;
        public static final int customActivityIndicator = IdRes.customActivityIndicator;
        public static final int customImageContent = IdRes.customImageContent;
        public static final int customLocationBackButton = IdRes.customLocationBackButton;
        public static final int doneButton = IdRes.doneButton;
        public static final int feedbackIconsHeader = IdRes.feedbackIconsHeader;
        public static final int feedbackIconsHeaderCustom = IdRes.feedbackIconsHeaderCustom;
        public static final int feedbackIconsLayout = IdRes.feedbackIconsLayout;
        public static final int flashButton = IdRes.flashButton;
        public static final int focusMessageContainer = IdRes.focusMessageContainer;
        public static final int guidanceTransitionView = IdRes.guidanceTransitionView;
        public static final int icon = IdRes.icon;
        public static final int iconMessage1 = IdRes.iconMessage1;
        public static final int iconMessage2 = IdRes.iconMessage2;
        public static final int iconMessageCustom = IdRes.iconMessageCustom;
        public static final int idCaptureFrameView = IdRes.idCaptureFrameView;
        public static final int idScanCameraContainer = IdRes.idScanCameraContainer;
        public static final int idScanCameraLayout = IdRes.idScanCameraLayout;
        public static final int idScanCameraTransitionView = IdRes.idScanCameraTransitionView;
        public static final int idScanCancelButton = IdRes.idScanCancelButton;
        public static final int idScanCaptureInstructionsText = IdRes.idScanCaptureInstructionsText;
        public static final int idScanCroppedFrame = IdRes.idScanCroppedFrame;
        public static final int idScanInstructionsContainer = IdRes.idScanInstructionsContainer;
        public static final int idScanInterfaceButtonLayout = IdRes.idScanInterfaceButtonLayout;
        public static final int idScanInterfaceLayout = IdRes.idScanInterfaceLayout;
        public static final int idScanLayout = IdRes.idScanLayout;
        public static final int idScanReviewInstructionsText = IdRes.idScanReviewInstructionsText;
        public static final int idScanSelectionBrandingImage = IdRes.idScanSelectionBrandingImage;
        public static final int idScanSelectionBrandingImageLayout = IdRes.idScanSelectionBrandingImageLayout;
        public static final int idScanSelectionButtonLayout = IdRes.idScanSelectionButtonLayout;
        public static final int idScanSelectionHeader = IdRes.idScanSelectionHeader;
        public static final int idScanTypeLayout = IdRes.idScanTypeLayout;
        public static final int idScanTypeLayoutBackground = IdRes.idScanTypeLayoutBackground;
        public static final int idScanTypeLayoutContent = IdRes.idScanTypeLayoutContent;
        public static final int idealImageSlideshowView = IdRes.idealImageSlideshowView;
        public static final int idealOval = IdRes.idealOval;
        public static final int idealZoomImage = IdRes.idealZoomImage;
        public static final int idealZoomImageBorder = IdRes.idealZoomImageBorder;
        public static final int idealZoomText = IdRes.idealZoomText;
        public static final int image = IdRes.image;
        public static final int initialRetryHeader = IdRes.initialRetryHeader;
        public static final int initialRetrySubtext = IdRes.initialRetrySubtext;
        public static final int instructionsBackground = IdRes.instructionsBackground;
        public static final int outerContainer = IdRes.outerContainer;
        public static final int overlayBackgroundView = IdRes.overlayBackgroundView;
        public static final int passportButton = IdRes.passportButton;
        public static final int photoIdButton = IdRes.photoIdButton;
        public static final int preEnrollHeader = IdRes.preEnrollHeader;
        public static final int progressBarLayout = IdRes.progressBarLayout;
        public static final int progressFill = IdRes.progressFill;
        public static final int progressGlow = IdRes.progressGlow;
        public static final int progressTextView = IdRes.progressTextView;
        public static final int readyScreenContent = IdRes.readyScreenContent;
        public static final int readyScreenHeader = IdRes.readyScreenHeader;
        public static final int readyScreenSubtext = IdRes.readyScreenSubtext;
        public static final int resultAnimationBackground = IdRes.resultAnimationBackground;
        public static final int resultAnimationForeground = IdRes.resultAnimationForeground;
        public static final int resultFrame = IdRes.resultFrame;
        public static final int resultTextView = IdRes.resultTextView;
        public static final int retakePictureButton = IdRes.retakePictureButton;
        public static final int reviewButtonSeparator = IdRes.reviewButtonSeparator;
        public static final int reviewButtonsContainer = IdRes.reviewButtonsContainer;
        public static final int reviewImageView = IdRes.reviewImageView;
        public static final int shutterEffectContainer = IdRes.shutterEffectContainer;
        public static final int sideBySideLayout = IdRes.sideBySideLayout;
        public static final int signupContainer = IdRes.signupContainer;
        public static final int spinKitActivityIndicator = IdRes.spinKitActivityIndicator;
        public static final int statusRoot = IdRes.statusRoot;
        public static final int subZoomFrame = IdRes.subZoomFrame;
        public static final int takePictureButton = IdRes.takePictureButton;
        public static final int tapToFocusMessageText = IdRes.tapToFocusMessageText;
        public static final int title = IdRes.title;
        public static final int transitionView = IdRes.transitionView;
        public static final int uploadProgressBar = IdRes.uploadProgressBar;
        public static final int yourZoomImage = IdRes.yourZoomImage;
        public static final int yourZoomImageBorder = IdRes.yourZoomImageBorder;
        public static final int yourZoomText = IdRes.yourZoomText;
        public static final int zoomBackButton = IdRes.zoomBackButton;
        public static final int zoomDialogActionButton = IdRes.zoomDialogActionButton;
        public static final int zoomDialogBackground = IdRes.zoomDialogBackground;
        public static final int zoomDialogForeground = IdRes.zoomDialogForeground;
        public static final int zoomDialogHeader = IdRes.zoomDialogHeader;
        public static final int zoomDialogIconSubtext = IdRes.zoomDialogIconSubtext;
        public static final int zoomDialogImage = IdRes.zoomDialogImage;
        public static final int zoomDialogText1 = IdRes.zoomDialogText1;
        public static final int zoomDialogText2 = IdRes.zoomDialogText2;
        public static final int zoomDialogText3 = IdRes.zoomDialogText3;
        public static final int zoomDialogText4 = IdRes.zoomDialogText4;
        public static final int zoomFeedbackContainer = IdRes.zoomFeedbackContainer;
        public static final int zoomFeedbackText = IdRes.zoomFeedbackText;
        public static final int zoomFrameShadowView = IdRes.zoomFrameShadowView;
        public static final int zoomIconLayout = IdRes.zoomIconLayout;
        public static final int zoomIntroLogo = IdRes.zoomIntroLogo;
        public static final int zoomLogo = IdRes.zoomLogo;
        public static final int zoomLogoContainer = IdRes.zoomLogoContainer;
        public static final int zoomLogoText = IdRes.zoomLogoText;
        public static final int zoomOval = IdRes.zoomOval;
        public static final int zoomProgressBar = IdRes.zoomProgressBar;
        public static final int zoomResultBackground = IdRes.zoomResultBackground;
        public static final int zoomResultContainer = IdRes.zoomResultContainer;
        public static final int zoomResultLayout = IdRes.zoomResultLayout;
        public static final int zoomSessionLayout = IdRes.zoomSessionLayout;
    }

    public static final class integer {
        public static final int zoom_path_duration = LayoutResourceIds.zoom_path_duration;
    }

    public static final class layout {
        public static final int zoom_alert_dialog = LayoutRes.zoom_alert_dialog;
        public static final int zoom_auth_activity = LayoutRes.zoom_auth_activity;
        public static final int zoom_dialog_fragment = LayoutRes.zoom_dialog_fragment;
        public static final int zoom_enroll_activity = LayoutRes.zoom_enroll_activity;
        public static final int zoom_fragment = LayoutRes.zoom_fragment;
        public static final int zoom_fragment_initial_retry = LayoutRes.zoom_fragment_initial_retry;
        public static final int zoom_fragment_pre_enroll_center_content = LayoutRes.zoom_fragment_pre_enroll_center_content;
        public static final int zoom_results_fragment = LayoutRes.zoom_results_fragment;
        public static final int zoom_status_fragment = LayoutRes.zoom_status_fragment;
    }

    public static final class string {
        public static final int zoom_accessibility_cancel_button = ResourceIds.zoom_accessibility_cancel_button;
        public static final int zoom_accessibility_torch_button = ResourceIds.zoom_accessibility_torch_button;
        public static final int zoom_action_accept_photo = ResourceIds.zoom_action_accept_photo;
        public static final int zoom_action_im_ready = ResourceIds.zoom_action_im_ready;
        public static final int zoom_action_ok = ResourceIds.zoom_action_ok;
        public static final int zoom_action_retake_photo = ResourceIds.zoom_action_retake_photo;
        public static final int zoom_action_select_id_card = ResourceIds.zoom_action_select_id_card;
        public static final int zoom_action_select_passport = ResourceIds.zoom_action_select_passport;
        public static final int zoom_action_take_photo = ResourceIds.zoom_action_take_photo;
        public static final int zoom_camera_permission_enable_camera = ResourceIds.zoom_camera_permission_enable_camera;
        public static final int zoom_camera_permission_header = ResourceIds.zoom_camera_permission_header;
        public static final int zoom_camera_permission_launch_settings = ResourceIds.zoom_camera_permission_launch_settings;
        public static final int zoom_camera_permission_message_auth = ResourceIds.zoom_camera_permission_message_auth;
        public static final int zoom_camera_permission_message_enroll = ResourceIds.zoom_camera_permission_message_enroll;
        public static final int zoom_feedback_center_face = ResourceIds.zoom_feedback_center_face;
        public static final int zoom_feedback_face_not_found = ResourceIds.zoom_feedback_face_not_found;
        public static final int zoom_feedback_face_not_looking_straight_ahead = ResourceIds.zoom_feedback_face_not_looking_straight_ahead;
        public static final int zoom_feedback_face_not_upright = ResourceIds.zoom_feedback_face_not_upright;
        public static final int zoom_feedback_hold_steady = ResourceIds.zoom_feedback_hold_steady;
        public static final int zoom_feedback_move_phone_away = ResourceIds.zoom_feedback_move_phone_away;
        public static final int zoom_feedback_move_phone_closer = ResourceIds.zoom_feedback_move_phone_closer;
        public static final int zoom_feedback_move_phone_even_closer = ResourceIds.zoom_feedback_move_phone_even_closer;
        public static final int zoom_feedback_move_phone_to_eye_level = ResourceIds.zoom_feedback_move_phone_to_eye_level;
        public static final int zoom_feedback_use_even_lighting = ResourceIds.zoom_feedback_use_even_lighting;
        public static final int zoom_idscan_capture_hold_steady_message = ResourceIds.zoom_idscan_capture_hold_steady_message;
        public static final int zoom_idscan_capture_id_card_back_instruction_message = ResourceIds.zoom_idscan_capture_id_card_back_instruction_message;
        public static final int zoom_idscan_capture_id_card_front_instruction_message = ResourceIds.zoom_idscan_capture_id_card_front_instruction_message;
        public static final int zoom_idscan_capture_passport_instruction_message = ResourceIds.zoom_idscan_capture_passport_instruction_message;
        public static final int zoom_idscan_capture_tap_to_focus_message = ResourceIds.zoom_idscan_capture_tap_to_focus_message;
        public static final int zoom_idscan_review_id_card_back_instruction_message = ResourceIds.zoom_idscan_review_id_card_back_instruction_message;
        public static final int zoom_idscan_review_id_card_front_instruction_message = ResourceIds.zoom_idscan_review_id_card_front_instruction_message;
        public static final int zoom_idscan_review_passport_instruction_message = ResourceIds.zoom_idscan_review_passport_instruction_message;
        public static final int zoom_idscan_type_selection_header = ResourceIds.zoom_idscan_type_selection_header;
        public static final int zoom_instructions_header_ready = ResourceIds.zoom_instructions_header_ready;
        public static final int zoom_instructions_message_ready = ResourceIds.zoom_instructions_message_ready;
        public static final int zoom_result_facemap_upload_message = ResourceIds.zoom_result_facemap_upload_message;
        public static final int zoom_result_idscan_unsuccess_message = ResourceIds.zoom_result_idscan_unsuccess_message;
        public static final int zoom_result_idscan_upload_message = ResourceIds.zoom_result_idscan_upload_message;
        public static final int zoom_result_success_message = ResourceIds.zoom_result_success_message;
        public static final int zoom_retry_header = ResourceIds.zoom_retry_header;
        public static final int zoom_retry_ideal_image_label = ResourceIds.zoom_retry_ideal_image_label;
        public static final int zoom_retry_instruction_message_1 = ResourceIds.zoom_retry_instruction_message_1;
        public static final int zoom_retry_instruction_message_2 = ResourceIds.zoom_retry_instruction_message_2;
        public static final int zoom_retry_instruction_message_3 = ResourceIds.zoom_retry_instruction_message_3;
        public static final int zoom_retry_subheader_message = ResourceIds.zoom_retry_subheader_message;
        public static final int zoom_retry_your_image_label = ResourceIds.zoom_retry_your_image_label;
        public static final int zoom_sdk_icon_attention_fill = ResourceIds.zoom_sdk_icon_attention_fill;
        public static final int zoom_sdk_icon_camera_fill = ResourceIds.zoom_sdk_icon_camera_fill;
        public static final int zoom_sdk_icon_caution = ResourceIds.zoom_sdk_icon_caution;
        public static final int zoom_sdk_icon_check = ResourceIds.zoom_sdk_icon_check;
        public static final int zoom_sdk_icon_close = ResourceIds.zoom_sdk_icon_close;
        public static final int zoom_sdk_icon_close_circle = ResourceIds.zoom_sdk_icon_close_circle;
        public static final int zoom_sdk_icon_close_circle_fill = ResourceIds.zoom_sdk_icon_close_circle_fill;
        public static final int zoom_sdk_icon_fingerprint = ResourceIds.zoom_sdk_icon_fingerprint;
        public static final int zoom_sdk_icon_icon_unlock = ResourceIds.zoom_sdk_icon_icon_unlock;
        public static final int zoom_sdk_icon_info = ResourceIds.zoom_sdk_icon_info;
        public static final int zoom_sdk_icon_keypad = ResourceIds.zoom_sdk_icon_keypad;
        public static final int zoom_sdk_icon_left = ResourceIds.zoom_sdk_icon_left;
        public static final int zoom_sdk_icon_light = ResourceIds.zoom_sdk_icon_light;
        public static final int zoom_sdk_icon_light_fill = ResourceIds.zoom_sdk_icon_light_fill;
        public static final int zoom_sdk_icon_lock = ResourceIds.zoom_sdk_icon_lock;
        public static final int zoom_sdk_icon_mid_enroll_glasses = ResourceIds.zoom_sdk_icon_mid_enroll_glasses;
        public static final int zoom_sdk_icon_moon = ResourceIds.zoom_sdk_icon_moon;
        public static final int zoom_sdk_icon_moon_fill = ResourceIds.zoom_sdk_icon_moon_fill;
        public static final int zoom_sdk_icon_one_circle = ResourceIds.zoom_sdk_icon_one_circle;
        public static final int zoom_sdk_icon_phone_check_fill = ResourceIds.zoom_sdk_icon_phone_check_fill;
        public static final int zoom_sdk_icon_phone_zoom = ResourceIds.zoom_sdk_icon_phone_zoom;
        public static final int zoom_sdk_icon_redo = ResourceIds.zoom_sdk_icon_redo;
        public static final int zoom_sdk_icon_selfie = ResourceIds.zoom_sdk_icon_selfie;
        public static final int zoom_sdk_icon_settings = ResourceIds.zoom_sdk_icon_settings;
        public static final int zoom_sdk_icon_three_circle = ResourceIds.zoom_sdk_icon_three_circle;
        public static final int zoom_sdk_icon_thumbs_up_fill = ResourceIds.zoom_sdk_icon_thumbs_up_fill;
        public static final int zoom_sdk_icon_two_circle = ResourceIds.zoom_sdk_icon_two_circle;
        public static final int zoom_sdk_icon_undetermined = ResourceIds.zoom_sdk_icon_undetermined;
        public static final int zoom_sdk_icon_user_alert = ResourceIds.zoom_sdk_icon_user_alert;
        public static final int zoom_sdk_icon_user_fail_fill = ResourceIds.zoom_sdk_icon_user_fail_fill;
        public static final int zoom_sdk_icon_user_retry = ResourceIds.zoom_sdk_icon_user_retry;
        public static final int zoom_sdk_icon_wifi_icon = ResourceIds.zoom_sdk_icon_wifi_icon;
        public static final int zoom_sdk_icon_zoom_logo_dev = ResourceIds.zoom_sdk_icon_zoom_logo_dev;
        public static final int zoom_sdk_icon_zoom_logo_prod = ResourceIds.zoom_sdk_icon_zoom_logo_prod;
    }

    public static final class style {
        public static final int SpinKitView = StyleResourceIds.SpinKitView;
    }

    public static final class styleable {
        public static final int[] SpinKitView = StyleableRes.styleableSpinKitView;
        public static final int SpinKitView_SpinKit_Color = StyleableRes.styleableSpinKitViewSpinKitColor;
        public static final int SpinKitView_SpinKit_Style = StyleableRes.styleableSpinKitViewSpinKitStyle;
        public static final int[] ZoomOval = StyleableRes.styleableZoomOval;
    }
}
