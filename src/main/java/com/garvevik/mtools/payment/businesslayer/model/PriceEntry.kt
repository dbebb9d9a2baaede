/*
 * Parcelable price carrying gross and net amounts, a display currency symbol and a private ISO
 * 4217 code. writeToParcel and CREATOR must keep the same field order, doubles then strings,
 * because the parcel is read back by position.
 */
package com.garvevik.mtools.payment.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class PriceEntry(
    val gross: Double,
    val net: Double,
    val currencySymbol: String,
    private val currencyIso4217Code: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(gross)
        out.writeDouble(net)
        out.writeString(currencySymbol)
        out.writeString(currencyIso4217Code)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PriceEntry> {
            // A null string read back, as from a mismatched parcel, throws at the !!.
            override fun createFromParcel(parcel: Parcel) = PriceEntry(
                gross = parcel.readDouble(),
                net = parcel.readDouble(),
                currencySymbol = parcel.readString()!!,
                currencyIso4217Code = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<PriceEntry?> = arrayOfNulls(size)
        }
    }
}
