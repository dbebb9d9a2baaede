/*
 * Address model that can be sent through an Android Parcel. writeToParcel and the Parcel
 * constructor must use the same field order: the nested Location first, then seven strings, then
 * an int flag that is followed by the ContactInfo fields only when contact info is present.
 * CREATOR rebuilds instances through that constructor.
 */
package com.garvevik.mtools.map.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class Address(
    val location: Location,
    val placeId: String? = null,
    val placeName: String? = null,
    val streetName: String? = null,
    val streetNumber: String? = null,
    val countryName: String? = null,
    val cityName: String? = null,
    val postalCode: String? = null,
    val contactInfo: ContactInfo? = null
) : Parcelable {
    /**
     * The reads must match the order used in writeToParcel exactly, so adding or moving a field
     * means changing both.
     */
    constructor(parcel: Parcel) : this(
        Location.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) ContactInfo.CREATOR.createFromParcel(parcel) else null
    )

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        location.writeToParcel(out, flags)
        out.writeString(placeId)
        out.writeString(placeName)
        out.writeString(streetName)
        out.writeString(streetNumber)
        out.writeString(countryName)
        out.writeString(cityName)
        out.writeString(postalCode)
        // A flag of 1 goes before the contact fields and 0 stands for null, which matches the
        // readInt check in the Parcel constructor.
        if (contactInfo != null) {
            out.writeInt(1)
            contactInfo.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(parcel)
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
