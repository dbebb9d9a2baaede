/*
 * Snapshot for the settings screen: the request rows, plus the display rows, which the view model
 * sets to null when the request option is NEVER. Equality compares both lists element by element
 * through the rows' data-class equality, so a change in any checked flag makes two models unequal.
 */
package com.garvevik.mtools.bookingsdk.screens.scheduledrequestsettings

internal class ScheduledSettingsModel(private val notificationOptions: List<NotificationOption.RequestNotification>,
                                      private val displayOptions: List<NotificationOption.NotificationDisplay>?) {
    fun getDisplayOptions(): List<NotificationOption.NotificationDisplay>? = displayOptions

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScheduledSettingsModel) return false

        if (notificationOptions != other.notificationOptions) return false
        if (displayOptions != other.displayOptions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = notificationOptions.hashCode()
        // A null display list adds 0 to the hash.
        result = 31 * result + (displayOptions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ScheduledSettingsModel(notificationOptions=$notificationOptions, displayOptions=$displayOptions)"
    }

    fun getNotificationOptions(): List<NotificationOption.RequestNotification> = notificationOptions
}
