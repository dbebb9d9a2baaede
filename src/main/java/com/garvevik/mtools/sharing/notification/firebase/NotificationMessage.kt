package com.garvevik.mtools.sharing.notification.firebase

import android.os.Parcelable
import com.garvevik.mtools.sharing.notification.firebase.model.SharingPushPayloadBooking
import kotlinx.parcelize.Parcelize

/**
 * Class representing the payload of a FCM notification.
 */
@Parcelize
data class NotificationMessage(
    val notificationPayload: SharingPushPayloadBooking
): Parcelable
