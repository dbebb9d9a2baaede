/*
 * Holds the contact details for a booking stop and moves them across an Android Parcel.
 * writeToParcel and createFromParcel handle the four nullable strings in the same fixed order. The
 * flags and the combined name are computed once at construction from the constructor values.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class HailingBookingStopContactData(
    val email: String?,
    private val firstName: String?,
    private val lastName: String?,
    val phoneNumber: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<HailingBookingStopContactData> {
        override fun createFromParcel(parcel: Parcel): HailingBookingStopContactData {
            return HailingBookingStopContactData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HailingBookingStopContactData?> {
            return arrayOfNulls(size)
        }
    }

    val hasContactName = !firstName.isNullOrEmpty() || !lastName.isNullOrEmpty()
    val hasPhoneNumber = !phoneNumber.isNullOrEmpty()
    /**
     * Missing parts become empty strings before trimming. So first "Ann" with a null last name
     * gives "Ann", and two null names give an empty string.
     */
    val contactName: String = "${firstName ?: ""} ${lastName ?: ""}".trim()
    val hasEmail = !email.isNullOrEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(phoneNumber)
    }

    override fun describeContents(): Int {
        return 0
    }
}
