/*
 * Parcelable pair of flags saying whether the price and the payment method may be changed.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class PermittedPaymentActions(private val changePrice: Boolean,
                                   private val changePaymentMethod: Boolean): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Parcel writes each boolean as an int, 1 for true and 0 for false, price flag first.
        writeInt(if (changePrice) 1 else 0)
        writeInt(if (changePaymentMethod) 1 else 0)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<PermittedPaymentActions> = object : Parcelable.Creator<PermittedPaymentActions> {
            // Any non-zero int reads back as true. The first int read fills changePrice and the
            // second fills changePaymentMethod, matching the write order.
            override fun createFromParcel(source: Parcel) = PermittedPaymentActions(source.readInt() != 0, source.readInt() != 0)
            override fun newArray(size: Int): Array<PermittedPaymentActions?> = arrayOfNulls(size)
        }
    }
}
