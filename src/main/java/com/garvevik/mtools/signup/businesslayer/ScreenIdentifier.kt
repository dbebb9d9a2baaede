/*
 * Signup screens, each keyed by a string; fromValue maps a string back to its screen.
 */
package com.garvevik.mtools.signup.businesslayer

enum class ScreenIdentifier(val value: String) {
    PROFILE("profile_details"),
    INVOICE("invoice_address"),
    VEHICLE_DETAILS("vehicle_details"),
    EMAIL_VERIFICATION("email_verification"),
    DOCUMENT_VERIFICATION("document_verification"),
    USER_LOGGED_IN("user_logged_in");

    companion object {
        /**
         * Null or unmatched input gives null.
         */
        fun fromValue(value: String?) = ScreenIdentifier.values().firstOrNull { value == it.value }
    }
}
