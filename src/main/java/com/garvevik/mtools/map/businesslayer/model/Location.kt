/*
 * A coordinate pair plus accuracy and speed that can be sent through a Parcel. accuracy and speed
 * default to -1f when not given. The Parcel constructor reads two doubles and then two floats in
 * the order writeToParcel writes them.
 */
package com.garvevik.mtools.map.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class Location(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float = -1f,
    val speed: Float = -1f
) : Parcelable {
    /**
     * The read order must match writeToParcel, or the values end up in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readFloat(),
        parcel.readFloat()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeFloat(accuracy)
        out.writeFloat(speed)
    }

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
