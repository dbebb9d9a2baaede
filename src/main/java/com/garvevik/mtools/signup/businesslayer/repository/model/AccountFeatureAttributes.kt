/*
 * Models the attribute sets an account feature may carry as a sealed family of Parcelable
 * variants: an invoice set of eleven optional fields, a profile-details set of four, and an empty
 * NoAttributes singleton. Each data variant writes itself field by field, putting an int marker
 * before every optional AccountFeatureAttribute, 1 when it is present and 0 when it is null. Its
 * CREATOR reads the same markers back in the same order. No variant tag is written, so the reader
 * must already know which variant's CREATOR to use. Writing and reading must stay in step, or
 * every later field is misread.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Being sealed, the three nested variants are the only subclasses, so when expressions over this
 * type can be exhaustive without an else branch.
 */
sealed class AccountFeatureAttributes : Parcelable {

    /**
     * Each of the eleven fields is nullable on its own, so any subset of invoice data can be
     * carried. Data-class equality, hashCode and copy cover all of them.
     */
    data class InvoiceAttributes(
        val firstName: AccountFeatureAttribute?,
        val lastName: AccountFeatureAttribute?,
        val street: AccountFeatureAttribute?,
        val number: AccountFeatureAttribute?,
        val zipCode: AccountFeatureAttribute?,
        val city: AccountFeatureAttribute?,
        val countryCode: AccountFeatureAttribute?,
        val companyName: AccountFeatureAttribute?,
        val additionalLine: AccountFeatureAttribute?,
        val cifNumber: AccountFeatureAttribute?,
        val vatNumber: AccountFeatureAttribute?
    ) : AccountFeatureAttributes() {
        /**
         * Returns 0, declaring no special objects such as file descriptors among the flattened
         * fields.
         */
        override fun describeContents(): Int = 0

        /**
         * The write order here is the wire format: firstName through vatNumber, each as marker
         * then payload. Adding, removing or reordering a field needs the identical change at the
         * same position in createFromParcel. For example, with only city set the output is
         * 0,0,0,0,0,1,<city>,0,0,0,0,0.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            if (firstName != null) {
                writeInt(1)
                // The nested attribute is written inline with the same flags, so its own bytes sit
                // directly between this marker and the next one.
                firstName.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (lastName != null) {
                writeInt(1)
                lastName.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (street != null) {
                writeInt(1)
                street.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (number != null) {
                writeInt(1)
                number.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (zipCode != null) {
                writeInt(1)
                zipCode.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (city != null) {
                writeInt(1)
                city.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (countryCode != null) {
                writeInt(1)
                countryCode.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (companyName != null) {
                writeInt(1)
                companyName.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (additionalLine != null) {
                writeInt(1)
                additionalLine.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (cifNumber != null) {
                writeInt(1)
                cifNumber.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (vatNumber != null) {
                writeInt(1)
                vatNumber.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            // Ends the with block with Unit so the expression body's value is plainly Unit,
            // matching the overridden signature.
            Unit
        }

        /**
         * Naming the companion CREATOR lets Kotlin expose it as the static CREATOR field that the
         * Android framework looks up to rebuild this class.
         */
        companion object CREATOR : Parcelable.Creator<InvoiceAttributes> {

            /**
             * Reads the markers in the exact write order, and any marker other than 0 counts as
             * present. The nested attribute then reads its own bytes from the current parcel
             * position before the next marker is read.
             */
            override fun createFromParcel(parcel: Parcel): InvoiceAttributes = with(parcel) {
                InvoiceAttributes(
                    firstName = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    lastName = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    street = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    number = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    zipCode = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    city = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    countryCode = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    companyName = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    additionalLine = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    cifNumber = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    vatNumber = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    }
                )
            }

            /**
             * Used for typed arrays; every slot starts null and is filled later by
             * createFromParcel.
             */
            override fun newArray(size: Int): Array<InvoiceAttributes?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses the same marker layout as InvoiceAttributes, with four fields in this order: firstName,
     * lastName, phoneNumber, birthDay.
     */
    data class ProfileDetailsAttributes(
        val firstName: AccountFeatureAttribute?,
        val lastName: AccountFeatureAttribute?,
        val phoneNumber: AccountFeatureAttribute?,
        val birthDay: AccountFeatureAttribute?
    ) : AccountFeatureAttributes() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            if (firstName != null) {
                writeInt(1)
                firstName.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (lastName != null) {
                writeInt(1)
                lastName.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (phoneNumber != null) {
                writeInt(1)
                phoneNumber.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            if (birthDay != null) {
                writeInt(1)
                birthDay.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }

            Unit
        }

        companion object CREATOR : Parcelable.Creator<ProfileDetailsAttributes> {

            /**
             * Mirrors writeToParcel's four-field order. A parcel written by InvoiceAttributes
             * would be misread here, since nothing in the data identifies the variant.
             */
            override fun createFromParcel(parcel: Parcel): ProfileDetailsAttributes = with(parcel) {
                ProfileDetailsAttributes(
                    firstName = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    lastName = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    phoneNumber = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    },
                    birthDay = when (readInt()) {
                        0 -> null
                        else -> AccountFeatureAttribute.CREATOR.createFromParcel(this)
                    }
                )
            }

            override fun newArray(size: Int): Array<ProfileDetailsAttributes?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A fieldless singleton variant that still writes one int, so its parcel is never empty.
     * Reading consumes that int to keep the position aligned.
     */
    object NoAttributes : AccountFeatureAttributes() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR = object : Parcelable.Creator<NoAttributes> {
            override fun createFromParcel(source: Parcel): NoAttributes {
                // The value is discarded. It is read only to move the parcel position past what
                // writeToParcel wrote, and the same shared instance is always returned.
                source.readInt()
                return NoAttributes
            }

            override fun newArray(size: Int): Array<NoAttributes?> {
                return arrayOfNulls(size)
            }
        }

    }
}
