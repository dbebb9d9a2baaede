/*
 * Lists the known side menu item kinds, each paired with the string identifier used in the menu
 * configuration. fromIdentifier maps a configured identifier to its constant. Any identifier it
 * does not know falls back to NOVEL.
 */
package com.garvevik.mtools.core.ui.sidemenu.model

enum class SideMenuItemType(val identifier: String) {
    HOME_SCREEN("home_screen"),

    BOOKINGS_HISTORY("bookings_history"),
    PAYMENTS("payments"),

    MY_ACCOUNT("my_account"),
    PROFILE_DETAILS("profile_details"),
    INVOICE_DETAILS("invoice_details"),
    VEHICLE_DETAILS("vehicle_details"),
    RESET_PASSWORD("reset_password"),
    LEGAL("legal"),
    TERMS_AND_CONDITIONS("terms_and_conditions"),
    PRIVACY_POLICY("privacy_policy"),
    ATTRIBUTIONS("attributions"),
    LOGOUT("logout"),
    /**
     * The identifier differs from the constant name, and parceling stores the name rather than the
     * identifier.
     */
    INVITE_FRIENDS("friend_invite"),

    HELP("help"),
    TUTORIAL("tutorial"),
    FAQ("faq"),
    EMAIL_SUPPORT("email_support"),
    CALL_SUPPORT("call_support"),
    CHAT_SUPPORT("chat_support"),
    OPT_INS("opt_ins"),
    IDENTITY_VERIFICATION("identity_verification"),

    SETTINGS("settings"),
    NAVIGATION("navigation"),

    SCHEDULED_REQUESTS("scheduled_requests"),

    NOVEL("novel");

    companion object {
        /**
         * This is a linear scan over all constants, so "faq" gives FAQ, while "unknown_entry" and
         * "novel" both give NOVEL.
         */
        fun fromIdentifier(identifier: String): SideMenuItemType {
            SideMenuItemType.values().forEach {
                if (it.identifier == identifier)
                    return it
            }
            return NOVEL
        }
    }
}
