package com.garvevik.mtools.payment.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The type is fixed by each subtype and never parcelled; recreating the subtype restores it.
 */
sealed class PaymentMethodDetails(val type: PaymentMethodType) : Parcelable {

    data class Card(
        val id: String,
        val vendor: String?,
        val label: String?
    ) : PaymentMethodDetails(type = PaymentMethodType.CREDIT_CARD) {

        override fun describeContents(): Int = 0

        /**
         * Writes must follow the order createFromParcel reads them: id, vendor, then label.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(vendor)
            out.writeString(label)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Card> {
                override fun createFromParcel(parcel: Parcel) = Card(
                    id = parcel.readString(),
                    vendor = parcel.readString(),
                    label = parcel.readString()
                )

                override fun newArray(size: Int): Array<Card?> = arrayOfNulls(size)
            }
        }
    }

    data class Sepa(
        val id: String,
        val last4: String
    ) : PaymentMethodDetails(type = PaymentMethodType.SEPA_DEBIT) {

        override fun describeContents(): Int = 0

        /**
         * Writes must follow the order createFromParcel reads them: id, then last4.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(last4)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Sepa> {
                override fun createFromParcel(parcel: Parcel) = Sepa(
                    id = parcel.readString(),
                    last4 = parcel.readString()
                )

                override fun newArray(size: Int): Array<Sepa?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The writer puts one placeholder int and the reader consumes it and hands back this same
     * instance. That keeps identity matches such as `PaymentMethodDetails.Cash ->` in `when`
     * working after a round trip.
     */
    object Cash : PaymentMethodDetails(type = PaymentMethodType.CASH) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // the parcelling code requires each PaymentMethodDetails to implement these methods
            // though for this singleton, we only want to write a dummy value
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Cash> {
            override fun createFromParcel(parcel: Parcel): Cash {
                // read the dummy value so the stream is not out of sync
                parcel.readInt()
                return Cash
            }

            override fun newArray(size: Int): Array<Cash?> = arrayOfNulls(size)
        }
    }

    /**
     * Same placeholder-int scheme as Cash; writeToParcel and createFromParcel must change
     * together.
     */
    object JuiceByMcb : PaymentMethodDetails(type = PaymentMethodType.JUICE_BY_MCB) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // the parcelling code requires each PaymentMethodDetails to implement these methods
            // though for this singleton, we only want to write a dummy value
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<JuiceByMcb> {
            override fun createFromParcel(parcel: Parcel): JuiceByMcb {
                // read the dummy value so the stream is not out of sync
                parcel.readInt()
                return JuiceByMcb
            }

            override fun newArray(size: Int): Array<JuiceByMcb?> = arrayOfNulls(size)
        }
    }

    /**
     * Same placeholder-int scheme as Cash; writeToParcel and createFromParcel must change
     * together.
     */
    object Invoice : PaymentMethodDetails(type = PaymentMethodType.INVOICE) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // the parcelling code requires each PaymentMethodDetails to implement these methods
            // though for this singleton, we only want to write a dummy value
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Invoice> {
            override fun createFromParcel(parcel: Parcel): Invoice {
                // read the dummy value so the stream is not out of sync
                parcel.readInt()
                return Invoice
            }

            override fun newArray(size: Int): Array<Invoice?> = arrayOfNulls(size)
        }
    }

    /**
     * Same placeholder-int scheme as Cash; writeToParcel and createFromParcel must change
     * together.
     */
    object Ec : PaymentMethodDetails(type = PaymentMethodType.EC) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // the parcelling code requires each PaymentMethodDetails to implement these methods
            // though for this singleton, we only want to write a dummy value
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Ec> {
            override fun createFromParcel(parcel: Parcel): Ec {
                // read the dummy value so the stream is not out of sync
                parcel.readInt()
                return Ec
            }

            override fun newArray(size: Int): Array<Ec?> = arrayOfNulls(size)
        }
    }

    data class Paypal(
        val token: String,
        val email: String,
    ) : PaymentMethodDetails(type = PaymentMethodType.PAYPAL) {

        override fun describeContents(): Int = 0

        /**
         * Writes must follow the order createFromParcel reads them: token, then email.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(token)
            out.writeString(email)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Paypal> {
                override fun createFromParcel(parcel: Parcel) = Paypal(
                    token = parcel.readString(),
                    email = parcel.readString()
                )

                override fun newArray(size: Int): Array<Paypal?> = arrayOfNulls(size)
            }
        }
    }
}
