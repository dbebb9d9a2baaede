/*
 * Describes how a route is drawn (a width, a color, and cap settings for the start, end and
 * waypoints) and flattens it to and from an Android Parcel. writeToParcel emits the two ints and
 * then each cap config's own parcel data. CREATOR reads them back in exactly that order, so
 * reordering or adding a field must change both sides together.
 */
package com.garvevik.mtools.map.ui.generalmap.model

import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.map.MapColorIds
import com.garvevik.mtools.map.R

/**
 * By default routeWidth holds a dimension resource id rather than a pixel size, and each cap field
 * gets its own fresh RouteCapDisplayConfig instance.
 */
data class RouteDisplayConfig(
    val routeWidth: Int = R.dimen.mmt_general_map_route_width,
    val routeColor: Int = MapColorIds.secondaryColor,
    val startCapConfig: RouteCapDisplayConfig = RouteCapDisplayConfig(),
    val endCapConfig: RouteCapDisplayConfig = RouteCapDisplayConfig(),
    val wayPointsCapConfig: RouteCapDisplayConfig = RouteCapDisplayConfig()
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<RouteDisplayConfig> {

            override fun createFromParcel(parcel: Parcel): RouteDisplayConfig {
                val routeWidth = parcel.readInt()
                val routeColor = parcel.readInt()
                // Each cap config reads its own slice of the parcel, so the start, end, waypoint
                // sequence here must mirror writeToParcel.
                val startCapConfig = RouteCapDisplayConfig.CREATOR.createFromParcel(parcel)
                val endCapConfig = RouteCapDisplayConfig.CREATOR.createFromParcel(parcel)
                val wayPointsCapConfig = RouteCapDisplayConfig.CREATOR.createFromParcel(parcel)

                return RouteDisplayConfig(
                    routeWidth = routeWidth,
                    routeColor = routeColor,
                    startCapConfig = startCapConfig,
                    endCapConfig = endCapConfig,
                    wayPointsCapConfig = wayPointsCapConfig
                )
            }

            override fun newArray(size: Int): Array<RouteDisplayConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(routeWidth)
        dest.writeInt(routeColor)
        startCapConfig.writeToParcel(dest, flags)
        endCapConfig.writeToParcel(dest, flags)
        wayPointsCapConfig.writeToParcel(dest, flags)
    }

}
