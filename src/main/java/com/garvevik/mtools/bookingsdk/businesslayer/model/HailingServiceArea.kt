/*
 * Parcelable area with id, name and channel, each written as a string in that order and read back
 * in the same order.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class HailingServiceArea(private val id: String, private val name: String, private val channel: String): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(channel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HailingServiceArea> = object : Parcelable.Creator<HailingServiceArea> {
            // Every field is non-null on write, so !! holds for parcels written by writeToParcel.
            // A parcel holding a null string in these slots throws on read.
            override fun createFromParcel(source: Parcel): HailingServiceArea = HailingServiceArea(source.readString()!!,
                    source.readString()!!,
                    source.readString()!!)
            override fun newArray(size: Int): Array<HailingServiceArea?> = arrayOfNulls(size)
        }
    }

}
