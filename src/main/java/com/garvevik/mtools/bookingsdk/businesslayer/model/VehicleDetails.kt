/*
 * Holds a vehicle's make, model and license plate, any of which may be null, and implements
 * Parcelable by hand. writeToParcel writes the three strings in order, and CREATOR reads them back
 * in that same order.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class VehicleDetails(
    val make: String?,
    val model: String?,
    val licensePlate: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(make)
        parcel.writeString(model)
        parcel.writeString(licensePlate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VehicleDetails> {
            // Reads the strings positionally, so the order must match writeToParcel; a null
            // written by writeString is read back as null.
            override fun createFromParcel(parcel: Parcel): VehicleDetails {
                return VehicleDetails(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<VehicleDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
