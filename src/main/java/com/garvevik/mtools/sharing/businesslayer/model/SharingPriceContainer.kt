/*
 * Carries a booking's price detail: initial and discounted PriceEntry values, an optional voucher
 * code, a VAT rate and a display mode. These are parcelled in a fixed order. The PriceEntry values
 * use writeParcelable with their class name, and the display mode travels as its enum name. The
 * reader rebuilds the object positionally in that same order.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.payment.businesslayer.model.PriceDisplayMode
import com.garvevik.mtools.payment.businesslayer.model.PriceEntry

data class SharingPriceContainer(
        val initial: PriceEntry,
        val discounted: PriceEntry,
        val voucherCode: String?,
        val vatRate: Double,
        val displayMode: PriceDisplayMode
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(initial, flags)
        out.writeParcelable(discounted, flags)
        out.writeString(voucherCode)
        out.writeDouble(vatRate)
        // The mode is written as its name. PriceDisplayMode.valueOf throws on read if the name is
        // not a constant of that enum.
        out.writeString(displayMode.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SharingPriceContainer> {
            override fun createFromParcel(parcel: Parcel): SharingPriceContainer {
                // Both entries share a type, so the first readParcelable fills initial and the
                // second fills discounted. Swapping the write order would silently swap the prices
                // rather than fail.
                return SharingPriceContainer(
                        parcel.readParcelable(SharingPriceContainer::class.java.classLoader)!!,
                        parcel.readParcelable(SharingPriceContainer::class.java.classLoader)!!,
                        parcel.readString(),
                        parcel.readDouble(),
                        PriceDisplayMode.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<SharingPriceContainer?> {
                return arrayOfNulls(size)
            }
        }

    }

}
