/*
 * Holds invoice billing data: a person's name, a street address, and optional company, country,
 * extra line and tax numbers. It implements Parcelable by hand. Every field is written as a string
 * in declaration order and read back in that same order, so writeToParcel and createFromParcel
 * must change together.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UserInvoiceDetails internal constructor(
    val companyName: String?,
    val firstName: String,
    val lastName: String,
    val street: String,
    val number: String,
    val zipCode: String,
    val city: String,
    val countryCode: String?,
    val additionalLine: String?,
    val cifNumber: String?,
    val vatNumber: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null, so the optional fields need no presence flag, unlike the status in
     * UserAccountDetails.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(companyName)
            writeString(firstName)
            writeString(lastName)
            writeString(street)
            writeString(number)
            writeString(zipCode)
            writeString(city)
            writeString(countryCode)
            writeString(additionalLine)
            writeString(cifNumber)
            writeString(vatNumber)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserInvoiceDetails> {
        /**
         * The six required fields from firstName through city use !!, so a null in any of them
         * throws when read. The first field and the last four stay nullable.
         */
        override fun createFromParcel(parcel: Parcel): UserInvoiceDetails {
            return UserInvoiceDetails(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserInvoiceDetails?> {
            return arrayOfNulls(size)
        }
    }
}
