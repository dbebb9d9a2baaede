/*
 * Marker display settings for an icon resource with an optional tint. By default the marker is
 * visible, sits above its location and is tinted with the accent colour.
 */
package com.garvevik.mtools.map.ui.generalmap.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.garvevik.mtools.map.MapColorIds

data class IconMarkerConfigUiM(
    override val isVisible: Boolean = true,
    override val centerMode: CenterMode = CenterMode.ABOVE_LOCATION,
    val icon: Int,
    val iconTint: Int? = MapColorIds.accentColor
) : MarkerDisplayConfigUiM(isVisible, centerMode), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isVisible) 1 else 0)
        out.writeString(centerMode.name)
        out.writeInt(icon)
        // The inner writeInt runs before the outer one. A null tint therefore writes a single 0,
        // and tint 5 writes 1 and then 5, giving a flag followed by a value.
        out.writeInt(iconTint?.let { iconTint ->
            out.writeInt(1)
            iconTint
        } ?: 0)
    }

    companion object CREATOR : Creator<IconMarkerConfigUiM> {
        override fun createFromParcel(parcel: Parcel): IconMarkerConfigUiM {
            return IconMarkerConfigUiM(
                parcel.readInt() != 0,
                CenterMode.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<IconMarkerConfigUiM?> {
            return arrayOfNulls(size)
        }
    }
}
