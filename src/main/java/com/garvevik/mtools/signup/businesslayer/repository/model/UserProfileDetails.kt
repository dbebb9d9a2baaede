/*
 * Holds four optional personal profile strings and implements Parcelable by hand. It writes them
 * in declaration order and reads them back in the same order.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UserProfileDetails internal constructor(
    val firstName: String?,
    val lastName: String?,
    val birthday: String?,
    val phoneNumber: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(birthday)
        dest.writeString(phoneNumber)
    }

    companion object CREATOR : Parcelable.Creator<UserProfileDetails> {
        /**
         * Every field is nullable, so readString results pass through without checks, and a field
         * written as null reads back as null.
         */
        override fun createFromParcel(`in`: Parcel): UserProfileDetails {
            return UserProfileDetails(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<UserProfileDetails?> {
            return arrayOfNulls(size)
        }
    }
}
