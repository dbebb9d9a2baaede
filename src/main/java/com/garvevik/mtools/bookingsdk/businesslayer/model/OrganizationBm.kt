/*
 * Parcelable organization that carries only a name, written and read back as one string.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class OrganizationBm(val name: String): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrganizationBm> = object : Parcelable.Creator<OrganizationBm> {
            // The name is non-null, so readString returns a string here for parcels written by
            // writeToParcel. The !! throws only on a parcel with a null in that slot.
            override fun createFromParcel(source: Parcel) = OrganizationBm(source.readString()!!)
            override fun newArray(size: Int): Array<OrganizationBm?> = arrayOfNulls(size)
        }
    }
}
