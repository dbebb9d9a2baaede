/*
 * Three display choices, each mapped to a fixed string key in value.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

enum class ScheduledNotificationDisplayOption(val value: String) {
    WHILE_NOT_BUSY("scheduled_notification_display_option_while_not_busy"),
    ALWAYS("scheduled_notification_display_option_always"),
    NEVER("scheduled_notification_display_option_never");

    /**
     * Empty, but it lets companion extensions be declared on this enum.
     */
    companion object
}
