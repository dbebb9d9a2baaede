/*
 * Parcelable payload for creating a sharing booking, written and read by hand. createFromParcel
 * must read fields in exactly the order writeToParcel writes them: vehicle, reserve, voucher,
 * paymentDetails. Any reordering shifts every later read.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class CreateSharingBookingData(
    val vehicle: Vehicle,
    val reserve: Boolean,
    val voucher: String?,
    val paymentDetails: CreateSharingBookingPaymentMethodData
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateSharingBookingData> = object : Parcelable.Creator<CreateSharingBookingData> {
            override fun createFromParcel(parcel: Parcel): CreateSharingBookingData = with(parcel) {
                // The vehicle is written inline without a class name, so it is read back with its
                // creator directly. The non-null assertion throws if paymentDetails was written as
                // null.
                CreateSharingBookingData(
                    vehicle = parcelableCreator<Vehicle>().createFromParcel(this),
                    reserve = readInt() != 0,
                    voucher = readString(),
                    paymentDetails = readParcelable(CreateSharingBookingData::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<CreateSharingBookingData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing the vehicle inline has to match the creator-based read; switching to
        // writeParcelable here would break createFromParcel.
        vehicle.writeToParcel(parcel, flags)
        // Parcel has no boolean write here, so reserve is stored as 1 or 0 and read back as true
        // for any non-zero value.
        parcel.writeInt(if (reserve) 1 else 0)
        parcel.writeString(voucher)
        parcel.writeParcelable(paymentDetails, flags)
    }
}
