/*
 * Pairs a maximum price with a duration in minutes and writes both to a Parcel, price first. The
 * price goes through writeParcelable, which records its class name. The reader therefore uses
 * readParcelable with this class's loader, and applies !! because the non-null field is always
 * written.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.payment.businesslayer.model.PriceEntry

data class SharingIntervalPriceCap(
        val maximumPrice: PriceEntry,
        val durationMinutes: Int
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(maximumPrice, flags)
        out.writeInt(durationMinutes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SharingIntervalPriceCap> {
            override fun createFromParcel(parcel: Parcel): SharingIntervalPriceCap {
                // Reading into locals before the constructor makes the order explicit: the price
                // must be consumed before the int.
                val maxPrice = parcel.readParcelable<PriceEntry>(SharingIntervalPriceCap::class.java.classLoader)!!
                val duration = parcel.readInt()
                return SharingIntervalPriceCap(
                        maxPrice,
                        duration
                )
            }

            override fun newArray(size: Int): Array<SharingIntervalPriceCap?> {
                return arrayOfNulls(size)
            }
        }
    }

}
