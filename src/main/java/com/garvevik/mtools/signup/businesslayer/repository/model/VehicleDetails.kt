/*
 * Holds optional vehicle make, model and license plate, and implements Parcelable by hand with
 * three strings.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import android.os.Parcel
import android.os.Parcelable

data class VehicleDetails internal constructor(val make: String?, val model: String?, val licensePlate: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(make)
        dest.writeString(model)
        dest.writeString(licensePlate)
    }

    companion object CREATOR : Parcelable.Creator<VehicleDetails> {
        override fun createFromParcel(parcel: Parcel): VehicleDetails {
            // Kotlin evaluates arguments left to right, so the three reads match the write order:
            // make, model, licensePlate.
            return VehicleDetails(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VehicleDetails?> {
            return arrayOfNulls(size)
        }
    }
}
