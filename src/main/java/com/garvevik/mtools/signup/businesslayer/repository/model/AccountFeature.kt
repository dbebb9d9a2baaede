package com.garvevik.mtools.signup.businesslayer.repository.model

import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.signup.businesslayer.ScreenIdentifier

/**
 * Defines the structure of an account feature, that defines a particular screen to be shown on the
 * signup or onboarding flow.
 *
 * @param screen the specific screen to show
 * @param completed has this screen or its data already been completed
 * @param skippable is it valid to skip this screen
 * @param onboarding is this an onboarding step
 * @param editable is the screen editable
 * @param attributes additional attributes used to render the screen content
 */
data class AccountFeature(
    val screen: ScreenIdentifier,
    val completed: Boolean,
    val skippable: Boolean,
    val onboarding: Boolean,
    val editable: Boolean,
    val attributes: AccountFeatureAttributes,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        with(out) {
            // The write order must match the read order in CREATOR. The screen is sent by enum
            // name, so renaming a ScreenIdentifier constant makes valueOf throw when reading.
            writeString(screen.name)
            // Booleans are written as 1 or 0, and any nonzero int reads back as true.
            writeInt(if (completed) 1 else 0)
            writeInt(if (skippable) 1 else 0)
            writeInt(if (onboarding) 1 else 0)
            writeInt(if (editable) 1 else 0)
            writeParcelable(attributes, i)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountFeature> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                AccountFeature(
                    ScreenIdentifier.valueOf(readString()!!),
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readParcelable(AccountFeature::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<AccountFeature?> = arrayOfNulls(size)
        }
    }
}
