package com.garvevik.mtools.sharing;

/**
 * String resources of the sharing screens.
 */
public final class SharingResources {
    public static final int addPaymentMethodPrimaryAction = R.string.sharing_add_payment_method_primary_action;
    public static final int addPaymentMethodSecondaryAction = R.string.sharing_add_payment_method_secondary_action;
    public static final int addPaymentMethodTitle = R.string.sharing_add_payment_method_title;
    public static final int check_title_door_failed = R.string.sharing_check_title_door_failed;
    public static final int check_title_keyfob_failed = R.string.sharing_check_title_keyfob_failed;
    public static final int check_title_outside_service_area = R.string.sharing_check_title_outside_service_area;
    public static final int check_title_return_helmet = R.string.sharing_check_title_return_helmet;
    public static final int codeInputHint = R.string.sharing_code_input_hint;
    public static final int damageCheckDamageListAction = R.string.sharing_damage_check_damage_list_action;
    public static final int damageListButtonText = R.string.sharing_damage_list_button_text;
    public static final int doneLabel = R.string.sharing_done_label;
    public static final int durationRoundingNotice = R.string.sharing_duration_rounding_notice;
    public static final int endBookingError = R.string.sharing_end_booking_error;
    public static final int errorMessage = R.string.sharing_error_message;
    public static final int genericActionsMessage = R.string.sharing_generic_actions_message;
    public static final int genericActionsPrimaryButton = R.string.sharing_generic_actions_primary_button;
    public static final int genericActionsSecondaryButton = R.string.sharing_generic_actions_secondary_button;
    public static final int genericActionsTitle = R.string.sharing_generic_actions_title;
    public static final int genericErrorMessage = R.string.sharing_generic_error_message;
    public static final int minuteOfParkingLabel = R.string.sharing_minute_of_parking_label;
    public static final int minuteOfRidingLabel = R.string.sharing_minute_of_riding_label;
    public static final int mmt_core_module_tenant_specific_support_phone = R.string.mmt_core_module_tenant_specific_support_phone;
    public static final int mmt_sharing_freefloat_generic_error_title = R.string.mmt_sharing_freefloat_generic_error_title;
    public static final int nextLabel = R.string.sharing_next_label;
    public static final int noPaymentMethodsMessage = R.string.sharing_no_payment_methods_message;
    public static final int page1Description = R.string.sharing_page1_description;
    public static final int page1Title = R.string.sharing_page1_title;
    public static final int page2Description = R.string.sharing_page2_description;
    public static final int page2Title = R.string.sharing_page2_title;
    public static final int page3Description = R.string.sharing_page3_description;
    public static final int page3Title = R.string.sharing_page3_title;
    public static final int page4Description = R.string.sharing_page4_description;
    public static final int page4Title = R.string.sharing_page4_title;
    public static final int page5Description = R.string.sharing_page5_description;
    public static final int page5Title = R.string.sharing_page5_title;
    public static final int priceCapDescription = R.string.sharing_price_cap_description;
    public static final int priceCapTitle = R.string.sharing_price_cap_title;
    public static final int retryAction = R.string.sharing_retry_action;
    public static final int retryLabel = R.string.sharing_retry_label;
    public static final int scanErrorMessage = R.string.sharing_scan_error_message;
    public static final int scanPermissionDeniedMessage = R.string.sharing_scan_permission_denied_message;
    public static final int unlockFeeLabel = R.string.sharing_unlock_fee_label;
    public static final int validationErrorMessage = R.string.sharing_validation_error_message;
    public static final int zoneInfoHeader = R.string.sharing_zone_info_header;
    public static final int zoneInfoTitle = R.string.sharing_zone_info_title;

    private SharingResources() {
    }
}
