/*
 * Icon and optional tint for a route cap display, defaulting to a pin icon in the primary colour
 * and parcelled by hand.
 */
package com.garvevik.mtools.map.ui.generalmap.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.garvevik.mtools.map.MapColorIds
import com.garvevik.mtools.map.MapIconIds

data class RouteCapDisplayConfig(
    val icon: Int = MapIconIds.pinIcon,
    val iconTint: Int? = MapColorIds.primaryColor
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(icon)
        // A null tint becomes a single 0; otherwise a 1 flag is written before the tint, matching
        // the flag check in createFromParcel.
        out.writeInt(iconTint?.let { iconTint ->
            out.writeInt(1)
            iconTint
        } ?: 0)
    }

    companion object CREATOR : Creator<RouteCapDisplayConfig> {
        override fun createFromParcel(parcel: Parcel): RouteCapDisplayConfig {
            return RouteCapDisplayConfig(
                parcel.readInt(),
                parcel.readInt().let { if(it == 0) null else parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<RouteCapDisplayConfig?> {
            return arrayOfNulls(size)
        }
    }
}
