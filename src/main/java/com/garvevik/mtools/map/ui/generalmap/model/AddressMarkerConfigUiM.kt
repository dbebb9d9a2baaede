/*
 * Marker display settings that carry a full Address and are parcelled by hand so they can be
 * passed through Android Parcels.
 */
package com.garvevik.mtools.map.ui.generalmap.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.garvevik.mtools.map.businesslayer.model.Address

data class AddressMarkerConfigUiM(
    override val isVisible: Boolean,
    override val centerMode: CenterMode,
    val address: Address
) : MarkerDisplayConfigUiM(isVisible, centerMode), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order here must match createFromParcel: visibility as 1 or 0, the centre mode
        // by name, then the Address's own fields.
        out.writeInt(if (isVisible) 1 else 0)
        out.writeString(centerMode.name)
        address.writeToParcel(out, flags)
    }

    companion object CREATOR : Creator<AddressMarkerConfigUiM> {
        override fun createFromParcel(parcel: Parcel): AddressMarkerConfigUiM {
            return AddressMarkerConfigUiM(
                parcel.readInt() != 0,
                CenterMode.valueOf(parcel.readString()!!),
                Address.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AddressMarkerConfigUiM?> {
            return arrayOfNulls(size)
        }
    }
}
