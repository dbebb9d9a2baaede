/*
 * Parcels a driver's id, names, optional organization and phone number, with the organization
 * nested inline behind a presence flag. CREATOR follows writeToParcel's order and reads the flag
 * before deciding whether to call OrganizationBm.CREATOR.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Business logic model for a driver.
 */
data class DriverBm(
        val id: String,
        val firstName: String?,
        val lastName: String?,
        val organization: OrganizationBm?,
        val phoneNumber: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(id)
            writeString(firstName)
            writeString(lastName)
            // The int 1 or 0 marks whether organization fields follow; without it the reader could
            // not tell the organization's data from the phone number string.
            if (organization != null) {
                writeInt(1)
                organization.writeToParcel(out, flags)
            } else writeInt(0)
            writeString(phoneNumber)
        }
    }

    companion object CREATOR : Parcelable.Creator<DriverBm> {
        override fun createFromParcel(parcel: Parcel): DriverBm? {
            // A flag of 0 yields null and goes straight to phoneNumber; any other value makes
            // OrganizationBm read its own fields first.
            return DriverBm(
                    id = parcel.readString(),
                    firstName = parcel.readString(),
                    lastName = parcel.readString(),
                    organization = if (parcel.readInt() == 0) null else OrganizationBm.CREATOR.createFromParcel(parcel),
                    phoneNumber = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DriverBm?> {
            return arrayOfNulls(size)
        }
    }

}
