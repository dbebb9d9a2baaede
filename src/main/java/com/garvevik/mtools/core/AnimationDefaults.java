package com.garvevik.mtools.core;

/**
 * The drawables of core's screens: side menu icons, app lock images, the swipe thumb.
 */
public final class AnimationDefaults {
    public static final int accountIcon = R.drawable.mmt_core_account_icon;
    public static final int chevronIcon = R.drawable.mmt_core_chevron_icon;
    public static final int clickAnimation = R.drawable.mmt_core_click_animation;
    public static final int clientOutdatedImage = R.drawable.mmt_core_client_outdated_image;
    public static final int defaultThumb = R.drawable.mmt_core_default_thumb;
    public static final int helpIcon = R.drawable.mmt_core_help_icon;
    public static final int historyIcon = R.drawable.mmt_core_history_icon;
    public static final int homeIcon = R.drawable.mmt_core_home_icon;
    public static final int identityIcon = R.drawable.mmt_core_identity_icon;
    public static final int inviteIcon = R.drawable.mmt_core_invite_icon;
    public static final int invoiceIcon = R.drawable.mmt_core_invoice_icon;
    public static final int legalIcon = R.drawable.mmt_core_legal_icon;
    public static final int locationDisabledImage = R.drawable.mmt_core_location_disabled_image;
    public static final int logoutIcon = R.drawable.mmt_core_logout_icon;
    public static final int navigationIcon = R.drawable.mmt_core_navigation_icon;
    public static final int noInternetImage = R.drawable.mmt_core_no_internet_image;
    public static final int optInsIcon = R.drawable.mmt_core_opt_ins_icon;
    public static final int passwordIcon = R.drawable.mmt_core_password_icon;
    public static final int paymentsIcon = R.drawable.mmt_core_payments_icon;
    public static final int serverMaintenanceImage = R.drawable.mmt_core_server_maintenance_image;
    public static final int settingsIcon = R.drawable.mmt_core_settings_icon;
    public static final int supportIcon = R.drawable.mmt_core_support_icon;
    public static final int vehicleIcon = R.drawable.mmt_core_vehicle_icon;
}
