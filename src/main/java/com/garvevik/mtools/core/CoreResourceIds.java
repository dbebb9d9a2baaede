package com.garvevik.mtools.core;

/**
 * The strings of core's screens and side menu.
 */
public final class CoreResourceIds {
    public static final int attributionsLabel = R.string.mmt_core_attributions_label;
    public static final int bookingsHistoryLabel = R.string.mmt_core_bookings_history_label;
    public static final int callSupportLabel = R.string.mmt_core_call_support_label;
    public static final int cancelButton = R.string.mmt_core_cancel_button;
    public static final int chatSupportLabel = R.string.mmt_core_chat_support_label;
    public static final int clientOutdatedConfirmLabel = R.string.mmt_core_client_outdated_confirm_label;
    public static final int clientOutdatedHeader = R.string.mmt_core_client_outdated_header;
    public static final int clientOutdatedMessage = R.string.mmt_core_client_outdated_message;
    public static final int defaultLabel = R.string.mmt_core_default_label;
    public static final int defaultTitle = R.string.mmt_core_default_title;
    public static final int emailSupportLabel = R.string.mmt_core_email_support_label;
    public static final int faqLabel = R.string.mmt_core_faq_label;
    public static final int helpLabel = R.string.mmt_core_help_label;
    public static final int homeScreenLabel = R.string.mmt_core_home_screen_label;
    public static final int identityVerificationLabel = R.string.mmt_core_identity_verification_label;
    public static final int inviteFriendsLabel = R.string.mmt_core_invite_friends_label;
    public static final int invoiceDetailsLabel = R.string.mmt_core_invoice_details_label;
    public static final int legalLabel = R.string.mmt_core_legal_label;
    public static final int locationDisabledConfirmLabel = R.string.mmt_core_location_disabled_confirm_label;
    public static final int locationDisabledHeader = R.string.mmt_core_location_disabled_header;
    public static final int locationDisabledMessage = R.string.mmt_core_location_disabled_message;
    public static final int logoutLabel = R.string.mmt_core_logout_label;
    public static final int myAccountLabel = R.string.mmt_core_my_account_label;
    public static final int navigationLabel = R.string.mmt_core_navigation_label;
    public static final int nextButton = R.string.mmt_core_next_button;
    public static final int noInternetConfirmLabel = R.string.mmt_core_no_internet_confirm_label;
    public static final int noInternetHeader = R.string.mmt_core_no_internet_header;
    public static final int noInternetMessage = R.string.mmt_core_no_internet_message;
    public static final int optInsLabel = R.string.mmt_core_opt_ins_label;
    public static final int oss_licenses_title = R.string.mmt_core_oss_licenses_title;
    public static final int paymentsLabel = R.string.mmt_core_payments_label;
    public static final int privacyPolicyLabel = R.string.mmt_core_privacy_policy_label;
    public static final int profileDetailsLabel = R.string.mmt_core_profile_details_label;
    public static final int resetPasswordLabel = R.string.mmt_core_reset_password_label;
    public static final int scheduledRequestsLabel = R.string.mmt_core_scheduled_requests_label;
    public static final int serverMaintenanceLabel = R.string.mmt_core_server_maintenance_label;
    public static final int settingsLabel = R.string.mmt_core_settings_label;
    public static final int somethingWentWrongConfirmLabel = R.string.mmt_core_something_went_wrong_confirm_label;
    public static final int somethingWentWrongHeader = R.string.mmt_core_something_went_wrong_header;
    public static final int somethingWentWrongMessage = R.string.mmt_core_something_went_wrong_message;
    public static final int termsAndConditionsLabel = R.string.mmt_core_terms_and_conditions_label;
    public static final int tutorialLabel = R.string.mmt_core_tutorial_label;
    public static final int vehicleDetailsLabel = R.string.mmt_core_vehicle_details_label;
    public static final int chatSupportUrlRes = R.string.mmt_core_chat_support_url_res;
    public static final int faqFallbackUrlRes = R.string.mmt_core_faq_fallback_url_res;
    public static final int supportEmailRes = R.string.mmt_core_support_email_res;
    public static final int supportPhoneRes = R.string.mmt_core_support_phone_res;
}
