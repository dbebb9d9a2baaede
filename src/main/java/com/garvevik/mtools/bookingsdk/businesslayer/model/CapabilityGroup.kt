/*
 * Describes a group of capability options with its display settings and writes it to a Parcel
 * field by field. Booleans go as the ints 1 and 0, the layout as its enum name, and the options as
 * a count followed by each option's fields inline. CREATOR must read the values in the same order
 * that writeToParcel writes them.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class CapabilityGroup(
    val enabled: Boolean,
    val availableOptions: List<CapabilityOption>,
    val hasDetails: Boolean,
    val detailsHtmlUrl: String?,
    val label: String,
    val layout: CapabilityLayout,
    val key: String,
    val overviewIconUrl: String,
    val showInOverview: Boolean) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enabled) 1 else 0)
        out.writeInt(availableOptions.size)
        // Options are written inline through CapabilityOption.writeToParcel rather than
        // writeParcelable, so no class name is stored and the reader calls
        // CapabilityOption.createFromParcel directly.
        availableOptions.forEach { it.writeToParcel(out, flags) }
        out.writeInt(if (hasDetails) 1 else 0)
        out.writeString(detailsHtmlUrl)
        out.writeString(label)
        out.writeString(layout.name)
        out.writeString(key)
        out.writeString(overviewIconUrl)
        out.writeInt(if (showInOverview) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CapabilityGroup> {
        override fun createFromParcel(parcel: Parcel): CapabilityGroup {
            val enabled = parcel.readInt() != 0
            val size = parcel.readInt()
            val options = mutableListOf<CapabilityOption>()
            // For a size of 0 the range 0..-1 is empty, so no option is read.
            for (i in 0..(size - 1)) {
                options.add(CapabilityOption.createFromParcel(parcel))
            }
            return CapabilityGroup(
                enabled,
                options,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                CapabilityLayout.valueOf(parcel.readString()),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CapabilityGroup?> {
            return arrayOfNulls(size)
        }

    }
}
