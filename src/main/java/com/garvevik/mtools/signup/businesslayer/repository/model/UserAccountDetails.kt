/*
 * Carries account identity, role, onboarding state and an optional status, and implements
 * Parcelable by hand. writeToParcel and createFromParcel must use the same field order and
 * encodings, or reads will misalign.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UserAccountDetails internal constructor(
    val id: String,
    val email: String,
    val role: String,
    val onboardingComplete: Boolean,
    val status: UserStatus?
) : Parcelable {
    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(email)
        dest.writeString(role)
        dest.writeInt(if (onboardingComplete) 1 else 0)
        // A flag comes first: 0 means the status is null and no name follows, and 1 means the enum
        // name follows.
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(status.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserAccountDetails> {
        /**
         * The !! calls throw if a required string reads back as null. valueOf throws on a status
         * name the enum lacks.
         */
        override fun createFromParcel(`in`: Parcel): UserAccountDetails {
            return UserAccountDetails(
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readInt() != 0,
                if (`in`.readInt() == 0) null else UserStatus.valueOf(`in`.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<UserAccountDetails?> {
            return arrayOfNulls(size)
        }
    }

}
