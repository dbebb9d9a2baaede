/*
 * Parcels a customer's id, email, names and phone number as five strings in declaration order, and
 * CREATOR reads them back in the same order.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Business logic model for a customer.
 */
data class CustomerBm(
        val id: String,
        val email: String?,
        val firstName: String?,
        val lastName: String?,
        val phoneNumber: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null optional field is written as a null string, so the reader gets null back rather than
     * an empty string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(id)
            writeString(email)
            writeString(firstName)
            writeString(lastName)
            writeString(phoneNumber)
        }
    }

    companion object CREATOR : Parcelable.Creator<CustomerBm> {
        /**
         * The named arguments only label the reads; the values are still taken from top to bottom,
         * so their order must match writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): CustomerBm? {
            return CustomerBm(
                    id = parcel.readString(),
                    email = parcel.readString(),
                    firstName = parcel.readString(),
                    lastName = parcel.readString(),
                    phoneNumber = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CustomerBm?> {
            return arrayOfNulls(size)
        }
    }

}
