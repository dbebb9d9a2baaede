/*
 * Marker display settings that carry an ETA as a Long and are parcelled field by field.
 */
package com.garvevik.mtools.map.ui.generalmap.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class EtaMarkerConfigUiM(
    override val isVisible: Boolean,
    override val centerMode: CenterMode,
    val eta: Long
) : MarkerDisplayConfigUiM(isVisible, centerMode), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is visibility as 1 or 0, the CenterMode name, then eta; createFromParcel
     * reads in the same order, so the two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isVisible) 1 else 0)
        out.writeString(centerMode.name)
        out.writeLong(eta)
    }

    companion object CREATOR : Creator<EtaMarkerConfigUiM> {
        override fun createFromParcel(parcel: Parcel): EtaMarkerConfigUiM {
            return EtaMarkerConfigUiM(
                parcel.readInt() != 0,
                CenterMode.valueOf(parcel.readString()!!),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<EtaMarkerConfigUiM?> {
            return arrayOfNulls(size)
        }
    }
}
