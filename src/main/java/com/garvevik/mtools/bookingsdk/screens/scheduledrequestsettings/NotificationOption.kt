/*
 * Models one checkable row in the scheduled-request settings: a title string resource, a checked
 * flag and, in each subclass, the option value it stands for. Each subclass is a data class that
 * overrides the getters with its own copies of the fields, so copy(isChecked = ...) gives a row
 * whose getters report the new flag.
 */
package com.garvevik.mtools.bookingsdk.screens.scheduledrequestsettings

import com.garvevik.mtools.bookingsdk.businesslayer.model.ScheduledNotificationDisplayOption
import com.garvevik.mtools.bookingsdk.businesslayer.model.ScheduledNotificationRequestOption

internal sealed class NotificationOption(private val titleResId: Int, private val isChecked: Boolean) {

    open fun getTitleResId(): Int = titleResId
    open fun isChecked(): Boolean = isChecked

    /**
     * Data-class equality covers the title, the checked flag and the value, so a copy with a
     * different flag is not equal to the original.
     */
    data class RequestNotification(private val titleResId: Int, private val isChecked: Boolean, private val value: ScheduledNotificationRequestOption) :
            NotificationOption(titleResId, isChecked) {

        override fun getTitleResId(): Int = titleResId
        override fun isChecked(): Boolean = isChecked

        fun getValue(): ScheduledNotificationRequestOption = value

    }

    data class NotificationDisplay(private val titleResId: Int, private val isChecked: Boolean, private val value: ScheduledNotificationDisplayOption) :
            NotificationOption(titleResId, isChecked) {

        override fun getTitleResId(): Int = titleResId
        override fun isChecked(): Boolean = isChecked
        fun getValue(): ScheduledNotificationDisplayOption = value

    }

}
