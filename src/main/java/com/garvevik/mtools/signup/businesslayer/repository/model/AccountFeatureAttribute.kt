package com.garvevik.mtools.signup.businesslayer.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Defines an attribute that provides additional customization to an account feature screen
 *
 * @param key the key or name of the attribute
 * @param type the attribute data type
 * @param presence the attribute requirement
 */
data class AccountFeatureAttribute(
    val key: String,
    val type: String,
    val presence: AccountFeatureAttributePresence,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, i: Int) = with(out) {
        // Fields are written in the same order createFromParcel reads them.
        writeString(key)
        writeString(type)
        writeString(presence.name)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<AccountFeatureAttribute> {
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    AccountFeatureAttribute(
                        readString()!!,
                        readString()!!,
                        AccountFeatureAttributePresence.valueOf(readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<AccountFeatureAttribute?> = arrayOfNulls(size)
            }
    }
}
