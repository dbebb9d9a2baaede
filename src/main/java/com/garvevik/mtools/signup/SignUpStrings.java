package com.garvevik.mtools.signup;

/**
 * Texts of the signup screens.
 */
public final class SignUpStrings {

    public static final int privacyPolicyTitle = R.string.mmt_usermodule_privacy_policy_title;
    public static final int termsAndConditionsTitle = R.string.mmt_usermodule_terms_and_conditions_title;
    public static final int profileDetailsSubmitButton = R.string.mmt_usermodule_profile_details_submit;
    public static final int invoiceDetailsSubmitButton = R.string.mmt_usermodule_invoice_details_submit;
    public static final int vehicleDetailsSubmitButton = R.string.mmt_usermodule_vehicle_details_submit;
    public static final int SIGNUP_FAILED_TO_FETCH_USER_DETAILS = R.string.mmt_usermodule_signup_failed_to_fetch_user_details;
    public static final int marketingOptInLabel = R.string.mmt_usermodule_marketing_opt_in_label;
    public static final int trackingOptInLabel = R.string.mmt_usermodule_tracking_opt_in_label;
    public static final int optInMarketing = R.string.mmt_usermodule_opt_in_marketing;
    public static final int optInTracking = R.string.mmt_usermodule_opt_in_tracking;
    public static final int invalidEmailMessage = R.string.mmt_usermodule_validation_invalid_mail;
    public static final int successTitle = R.string.mmt_usermodule_reset_password_success_title;
    public static final int successMessage = R.string.mmt_usermodule_reset_password_success_message;
    public static final int errorTitle = R.string.mmt_usermodule_reset_password_error_title;
    public static final int errorMessage = R.string.mmt_usermodule_reset_password_error_message;
    public static final int errorDialogTitle = R.string.mmt_usermodule_invitation_key_error_title;
    public static final int errorDialogMessage = R.string.mmt_usermodule_invitation_key_error_message;
    public static final int errorDialogButton = R.string.mmt_usermodule_ok;
    public static final int loadErrorMessage = R.string.mmt_usermodule_document_verification_load_error;
    public static final int retryAction = R.string.mmt_usermodule_retry;
    public static final int mmt_usermodule_email_signin_label_hint = R.string.mmt_usermodule_email_signin_label_hint;
    public static final int mmt_usermodule_email_signin_label_reset_password = R.string.mmt_usermodule_email_signin_label_reset_password;
    public static final int mmt_usermodule_validation_invalid_mail = R.string.mmt_usermodule_validation_invalid_mail;
    public static final int signin_error_unauthorized_title = R.string.mmt_usermodule_signin_error_unauthorized_title;
    public static final int signin_error_unauthorized_message = R.string.mmt_usermodule_signin_error_unauthorized_message;
    public static final int signin_error_forbidden_title = R.string.mmt_usermodule_signin_error_forbidden_title;
    public static final int signin_error_forbidden_message = R.string.mmt_usermodule_signin_error_forbidden_message;
    public static final int initialToolbarLabel = R.string.mmt_usermodule_document_verification_title;
    public static final int initialHeaderLabel = R.string.mmt_usermodule_document_verification_initial_header;
    public static final int initialPrimaryButton = R.string.mmt_usermodule_document_verification_start;
    public static final int initialSecondaryButton = R.string.mmt_usermodule_document_verification_later;
    public static final int initialMessageLabel = R.string.mmt_usermodule_document_verification_initial_message;
    public static final int successToolbarLabel = R.string.mmt_usermodule_document_verification_title;
    public static final int successHeaderLabel = R.string.mmt_usermodule_document_verification_success_header;
    public static final int successPrimaryButton = R.string.mmt_usermodule_continue;
    public static final int successMessageLabel = R.string.mmt_usermodule_document_verification_success_message;
    public static final int pendingToolbarLabel = R.string.mmt_usermodule_document_verification_title;
    public static final int pendingHeaderLabel = R.string.mmt_usermodule_document_verification_pending_header;
    public static final int pendingPrimaryButton = R.string.mmt_usermodule_continue;
    public static final int pendingMessageLabel = R.string.mmt_usermodule_document_verification_pending_message;
    public static final int failedToolbarLabel = R.string.mmt_usermodule_document_verification_title;
    public static final int failedHeaderLabel = R.string.mmt_usermodule_document_verification_failed_header;
    public static final int failedPrimaryButton = R.string.mmt_usermodule_document_verification_retry;
    public static final int failedSecondaryButton = R.string.mmt_usermodule_document_verification_later;
    public static final int failedMessageLabel = R.string.mmt_usermodule_document_verification_failed_message;

    private SignUpStrings() {
    }
}
