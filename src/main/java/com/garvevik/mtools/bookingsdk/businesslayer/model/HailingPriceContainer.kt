/*
 * Holds the price figures for a hailing booking (initial and discounted entries, optional
 * overtime, voucher code, VAT rate, display mode) so they can be passed between Android components
 * as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order, because a Parcel is read back in sequence with no field names.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

import com.garvevik.mtools.payment.businesslayer.model.PriceDisplayMode
import com.garvevik.mtools.payment.businesslayer.model.PriceEntry

data class HailingPriceContainer(private val initial: PriceEntry,
                                 private val discounted: PriceEntry,
                                 private val overtime: HailingOvertimePrice?,
                                 private val voucherCode: String?,
                                 private val vatRate: Double,
                                 private val displayMode: PriceDisplayMode): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(initial, flags)
        dest.writeParcelable(discounted, flags)

        // A marker int before the optional overtime value lets the reader tell whether an overtime
        // object follows: 0 means null and nothing more is written, 1 means its fields follow.
        if (overtime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            overtime.writeToParcel(dest, flags)
        }

        dest.writeString(voucherCode)
        dest.writeDouble(vatRate)
        // The enum is stored by its constant name and restored with valueOf, so renaming a
        // PriceDisplayMode constant makes older parcels fail to read.
        dest.writeString(displayMode.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HailingPriceContainer> = object : Parcelable.Creator<HailingPriceContainer> {
            // The reads follow the write order: two parcelables, the overtime flag, then voucher,
            // VAT and mode. The !! on each price entry throws if readParcelable returns null.
            override fun createFromParcel(source: Parcel) = HailingPriceContainer(
                    source.readParcelable(HailingPriceContainer::class.java.classLoader)!!,
                    source.readParcelable(HailingPriceContainer::class.java.classLoader)!!,
                    if (source.readInt() == 0) null else HailingOvertimePrice.CREATOR.createFromParcel(source),
                    source.readString(), source.readDouble(), PriceDisplayMode.valueOf(source.readString()!!))
            override fun newArray(size: Int) = arrayOfNulls<HailingPriceContainer>(size)
        }
    }
}
