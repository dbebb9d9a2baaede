/*
 * Parcelable wrapper around a single link string. writeToParcel writes it, and the Parcel
 * constructor, which CREATOR uses, reads it back.
 */
package com.garvevik.mtools.core.businesslayer.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UploadedImageLink(val link: String) : Parcelable {
    /**
     * Throws if the parcel holds a null string at this position, because the !! rejects it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadedImageLink> {
        override fun createFromParcel(parcel: Parcel): UploadedImageLink {
            return UploadedImageLink(parcel)
        }

        override fun newArray(size: Int): Array<UploadedImageLink?> {
            return arrayOfNulls(size)
        }
    }
}
