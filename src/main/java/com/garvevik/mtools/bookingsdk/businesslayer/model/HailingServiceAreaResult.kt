/*
 * Wraps an optional service area so that a "no area" result can still be parcelled. A leading int
 * flag records whether an area follows.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class HailingServiceAreaResult(private val serviceArea: HailingServiceArea?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // With no area, only the int 0 is written. Otherwise 1 is written, then the area writes
        // its three strings straight into the same parcel, and createFromParcel reads them back
        // through HailingServiceArea.CREATOR.
        if (serviceArea == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            serviceArea.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<HailingServiceAreaResult> = object : Parcelable.Creator<HailingServiceAreaResult> {
            override fun createFromParcel(source: Parcel): HailingServiceAreaResult = HailingServiceAreaResult(if (source.readInt() == 0) null else HailingServiceArea.CREATOR.createFromParcel(source))
            override fun newArray(size: Int): Array<HailingServiceAreaResult?> = arrayOfNulls(size)
        }
    }
}
