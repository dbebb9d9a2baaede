/*
 * Marker display config carrying text. It is parcelled as an int flag for visibility, then the
 * center mode's enum name, then the text, and CREATOR reads them back in that same order.
 */
package com.garvevik.mtools.map.ui.generalmap.model

import android.os.Parcel
import android.os.Parcelable

data class TextMarkerConfigUiM(
    override val isVisible: Boolean,
    override val centerMode: CenterMode,
    val text: String
) : MarkerDisplayConfigUiM(isVisible, centerMode), Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.isVisible) 1 else 0)
        // Stored by name, so reading a name absent from CenterMode makes valueOf throw
        // IllegalArgumentException.
        dest.writeString(centerMode.name)
        dest.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextMarkerConfigUiM> {
        override fun createFromParcel(parcel: Parcel): TextMarkerConfigUiM {
            return TextMarkerConfigUiM(
                (parcel.readInt() != 0),
                CenterMode.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TextMarkerConfigUiM?> {
            return arrayOfNulls(size)
        }
    }
}
