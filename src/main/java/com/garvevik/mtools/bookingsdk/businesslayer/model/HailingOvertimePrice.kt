/*
 * Pairs a minute count with a per-extra-minute PriceEntry and parcels them as an int followed by
 * the nested parcelable.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.payment.businesslayer.model.PriceEntry

data class HailingOvertimePrice(
    private val durationMinutes: Int,
    private val pricePerExtraMinute: PriceEntry
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<HailingOvertimePrice> {
        override fun createFromParcel(parcel: Parcel): HailingOvertimePrice {
            return HailingOvertimePrice(
                parcel.readInt(),
                parcel.readParcelable<PriceEntry>(HailingOvertimePrice::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<HailingOvertimePrice?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(durationMinutes)
        // writeParcelable also writes the class name, which readParcelable needs to find the
        // creator.
        parcel.writeParcelable(pricePerExtraMinute, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
