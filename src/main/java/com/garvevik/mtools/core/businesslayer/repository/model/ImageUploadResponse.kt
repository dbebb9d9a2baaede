/*
 * Parcelable model of an image upload result, built from the network model by
 * toImageUploadResponse. The fields are written to a Parcel and read back in the same order by the
 * secondary constructor, which CREATOR calls.
 */
package com.garvevik.mtools.core.businesslayer.repository.model

import android.os.Parcel
import android.os.Parcelable

data class ImageUploadResponse(
    val id: String,
    val contentType: String,
    val filename: String,
    val size: Int
) : Parcelable {
    /**
     * Reads must follow the writeToParcel order exactly; the !! throws if a string was written as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(contentType)
        parcel.writeString(filename)
        parcel.writeInt(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageUploadResponse> {
        override fun createFromParcel(parcel: Parcel): ImageUploadResponse {
            return ImageUploadResponse(parcel)
        }

        override fun newArray(size: Int): Array<ImageUploadResponse?> {
            return arrayOfNulls(size)
        }
    }
}
