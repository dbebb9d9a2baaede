/*
 * Contact details sent through a Parcel as four nullable strings. CREATOR rebuilds an instance
 * through the Parcel constructor, which reads the strings in the same order that writeToParcel
 * writes them.
 */
package com.garvevik.mtools.map.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class ContactInfo(
    val firstName: String?,
    val lastName: String?,
    val phoneNumber: String?,
    val email: String?
) : Parcelable {
    /**
     * Must read in the order firstName, lastName, phoneNumber, email, the same order writeToParcel
     * uses.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(phoneNumber)
        out.writeString(email)
    }

    companion object CREATOR : Parcelable.Creator<ContactInfo> {
        override fun createFromParcel(parcel: Parcel): ContactInfo {
            return ContactInfo(parcel)
        }

        override fun newArray(size: Int): Array<ContactInfo?> {
            return arrayOfNulls(size)
        }
    }
}
