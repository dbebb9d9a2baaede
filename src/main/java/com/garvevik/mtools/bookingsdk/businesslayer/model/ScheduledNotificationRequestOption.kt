/*
 * Three request choices, each mapped to its own fixed string key.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

enum class ScheduledNotificationRequestOption(val value: String) {
    WHILE_ONLINE("scheduled_notification_request_option_while_online"),
    ALWAYS("scheduled_notification_request_option_always"),
    NEVER("scheduled_notification_request_option_never");

    /**
     * Empty; serves as a receiver for companion extensions.
     */
    companion object
}
