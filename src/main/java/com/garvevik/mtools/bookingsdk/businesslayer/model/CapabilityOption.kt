/*
 * Holds one selectable capability option and writes its seven fields to a Parcel in declaration
 * order, booleans as the ints 1 and 0 and the rest as strings. CapabilityGroup embeds these fields
 * directly in its own parcel, so changing their order or count here shifts everything the group
 * reads afterwards.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class CapabilityOption(
    val enabled: Boolean,
    val hasDetails: Boolean,
    val detailsHtmlUrl: String?,
    val imageUrl: String,
    val key: String,
    val label: String,
    val subtitle: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enabled) 1 else 0)
        out.writeInt(if (hasDetails) 1 else 0)
        out.writeString(detailsHtmlUrl)
        out.writeString(imageUrl)
        out.writeString(key)
        out.writeString(label)
        out.writeString(subtitle)
    }

    companion object CREATOR : Parcelable.Creator<CapabilityOption> {
        /**
         * Reads the fields by position; any nonzero int becomes true, matching the 1 and 0 written
         * above.
         */
        override fun createFromParcel(parcel: Parcel): CapabilityOption {
            return CapabilityOption(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CapabilityOption?> {
            return arrayOfNulls(size)
        }

    }
}
