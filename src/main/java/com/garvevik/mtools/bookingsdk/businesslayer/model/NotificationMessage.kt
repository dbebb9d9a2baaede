/*
 * Parcelable push notification made of a notification type, a booking payload and an optional
 * title and body. The type is parcelled by enum name and the payload writes its own fields inline,
 * so reading must follow the same sequence.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class NotificationMessage(val notificationType: HailingNotificationType,
                               val notificationPayload: PushPayloadBooking,
                               val title: String?,
                               val body: String?): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(notificationType.name)
        // The payload is written without a class-name header, so the reader has to know its type;
        // createFromParcel obtains the creator through parcelableCreator.
        notificationPayload.writeToParcel(dest, flags)
        dest.writeString(title)
        dest.writeString(body)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationMessage> = object : Parcelable.Creator<NotificationMessage> {
            // valueOf throws if the stored name matches no HailingNotificationType constant. Title
            // and body may be null and are read back as they were written.
            override fun createFromParcel(source: Parcel) = NotificationMessage(HailingNotificationType.valueOf(source.readString()!!), parcelableCreator<PushPayloadBooking>().createFromParcel(source),
                    source.readString(), source.readString())
            override fun newArray(size: Int): Array<NotificationMessage?> = arrayOfNulls(size)
        }
    }
}
