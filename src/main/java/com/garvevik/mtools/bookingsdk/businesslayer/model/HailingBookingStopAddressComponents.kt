/*
 * Holds the raw address parts of a stop and derives display strings from them once, at
 * construction. The seven strings are parcelled as nullable strings in declaration order, and the
 * creator reads them back in that same order. Equality and hashing use only the raw parts, so the
 * derived strings always agree with them.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

class HailingBookingStopAddressComponents(
    private val country: String?,
    private val city: String?,
    private val street: String?,
    private val streetNumber: String?,
    private val locationName: String?,
    private val additionalAddressLine: String?,
    private val zipCode: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(country)
        out.writeString(city)
        out.writeString(street)
        out.writeString(streetNumber)
        out.writeString(locationName)
        out.writeString(additionalAddressLine)
        out.writeString(zipCode)
    }

    companion object CREATOR : Parcelable.Creator<HailingBookingStopAddressComponents> {
        override fun createFromParcel(parcel: Parcel) =
            HailingBookingStopAddressComponents(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<HailingBookingStopAddressComponents>(size)
    }

    override fun toString(): String {
        return "HailingBookingStopAddressComponents(country=$country, city=$city, street=$street, streetNumber=$streetNumber, locationName=$locationName, additionalAddressLine=$additionalAddressLine, zipCode=$zipCode)"
    }

    /**
     * This is true when either the additional address line or the location name is non-null and
     * non-empty.
     */
    val hasAdditionalAddressInfo =
        (locationName != null && locationName.isNotEmpty()) || (additionalAddressLine != null && additionalAddressLine.isNotEmpty())
    /**
     * Missing parts become empty strings and the space between them is trimmed. For example,
     * additionalAddressLine "Gate 3" with locationName null gives "Gate 3", and both null give an
     * empty string.
     */
    val additionalAddressInfo = ("${additionalAddressLine ?: ""} ${locationName ?: ""}").trim()
    /**
     * With street "Main St" and streetNumber "5" the result is "Main St 5". Without a non-empty
     * pair, the first non-null of street, city and country is used, so a non-null but empty street
     * is returned as is and city is not tried.
     */
    val address = if ((street != null && street.isNotEmpty()) && (streetNumber != null && streetNumber.isNotEmpty())) {
        "$street $streetNumber".trim()
    } else {
        street ?: city ?: country ?: ""
    }
    /**
     * hasAddress reads address during initialization, so it must stay declared below it.
     */
    val hasAddress = address.isNotEmpty()
    /**
     * With street "Main St", no number and city "Oslo", the second branch gives "Main St, Oslo".
     * Otherwise the same fallback as address applies.
     */
    val addressWithCity = if ((street != null && street.isNotEmpty()) && (streetNumber != null && streetNumber.isNotEmpty())) {
        "$street $streetNumber".trim() + if (city != null) ", $city" else ""
    } else if ((street != null && street.isNotEmpty()) && (city != null && city.isNotEmpty())) {
        "$street, $city"
    } else {
        street ?: city ?: country ?: ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HailingBookingStopAddressComponents) return false
        if (country != other.country) return false
        if (city != other.city) return false
        if (street != other.street) return false
        if (streetNumber != other.streetNumber) return false
        if (locationName != other.locationName) return false
        if (additionalAddressLine != other.additionalAddressLine) return false
        if (zipCode != other.zipCode) return false
        return true
    }

    override fun hashCode(): Int {
        var result = country?.hashCode() ?: 0
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (street?.hashCode() ?: 0)
        result = 31 * result + (streetNumber?.hashCode() ?: 0)
        result = 31 * result + (locationName?.hashCode() ?: 0)
        result = 31 * result + (additionalAddressLine?.hashCode() ?: 0)
        result = 31 * result + (zipCode?.hashCode() ?: 0)
        return result
    }
}
