/*
 * A Parcelable opt-in value that writes its three flags as 1 or 0 ints and its type as the enum
 * constant name.
 */
package com.garvevik.mtools.core.config.model

import android.os.Parcel
import android.os.Parcelable

public data class MToolsOptIn(
    public val enabled: Boolean,
    public val required: Boolean,
    public val type: MToolsOptInType,
    public val status: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the read order in createFromParcel, or values are misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(if (required) 1 else 0)
        dest.writeString(type.name)
        dest.writeInt(if (status) 1 else 0)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<MToolsOptIn> = object : Parcelable.Creator<MToolsOptIn> {
            override fun createFromParcel(source: Parcel): MToolsOptIn {
                // Any nonzero int reads as true. valueOf throws if the stored name matches no
                // MToolsOptInType constant, and the !! operator throws if the name is null.
                return MToolsOptIn(source.readInt() != 0, source.readInt() != 0, MToolsOptInType.valueOf(source.readString()!!), source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<MToolsOptIn?> {
                return arrayOfNulls(size)
            }
        }
    }
}
