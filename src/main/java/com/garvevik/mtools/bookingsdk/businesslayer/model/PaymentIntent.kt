/*
 * Parcelable pair of an id and a client secret, both written as strings in that order.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Not a data class, so equality and hashCode come from identity, not from the id and secret.
 */
class PaymentIntent(private val id: String, private val clientSecret: String): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(clientSecret)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<PaymentIntent> = object : Parcelable.Creator<PaymentIntent> {
            override fun createFromParcel(source: Parcel) = PaymentIntent(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int): Array<PaymentIntent?> = arrayOfNulls(size)
        }
    }
}
