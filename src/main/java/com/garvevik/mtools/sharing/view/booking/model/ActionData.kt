/*
 * Defines the actions the booking screen can ask for, made Parcelable so they can travel in
 * Android bundles. Each booking action wraps one model and writes only that model's own parcel
 * data, with no marker for the subtype, so it must be read back through the CREATOR of the same
 * subclass that wrote it.
 */
package com.garvevik.mtools.sharing.view.booking.model

import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.sharing.businesslayer.model.CreateSharingBookingData
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking

/**
 * Sealed, so a when over ActionData can cover the user-config fetch and every nested booking
 * action.
 */
sealed class ActionData : Parcelable {

    object FetchUserConfig : ActionData() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes one placeholder int, and createFromParcel reads it back, so the parcel
            // position stays in step when this object sits among other values.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<FetchUserConfig> {
            override fun createFromParcel(parcel: Parcel): FetchUserConfig {
                parcel.readInt()
                // Returns the singleton itself, so equality checks still hold on the restored
                // action.
                return FetchUserConfig
            }

            override fun newArray(size: Int): Array<FetchUserConfig?> {
                return arrayOfNulls(size)
            }
        }

    }

    sealed class BookingActionData : ActionData() {

        data class CreateBooking(val createBookingData: CreateSharingBookingData) : BookingActionData() {
            override fun writeToParcel(out: Parcel, flags: Int) {
                createBookingData.writeToParcel(out, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Because the companion is named CREATOR, Kotlin emits the static CREATOR field that
             * Parcelable needs. Reading mirrors writeToParcel through
             * CreateSharingBookingData.CREATOR.
             */
            companion object CREATOR : Parcelable.Creator<CreateBooking> {
                override fun createFromParcel(parcel: Parcel): CreateBooking {
                    return CreateBooking(CreateSharingBookingData.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<CreateBooking?> {
                    return arrayOfNulls(size)
                }
            }
        }


        data class EndBooking(val booking: SharingBooking) : BookingActionData() {
            override fun writeToParcel(out: Parcel, flags: Int) {
                booking.writeToParcel(out, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<EndBooking> {
                override fun createFromParcel(parcel: Parcel): EndBooking {
                    return EndBooking(SharingBooking.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<EndBooking?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Has the same parcel layout as EndBooking, a bare SharingBooking, so only the CREATOR
         * used to read the data tells the two apart.
         */
        data class StartReservedBooking(val reservedBooking: SharingBooking) : BookingActionData() {
            override fun writeToParcel(out: Parcel, flags: Int) {
                reservedBooking.writeToParcel(out, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<StartReservedBooking> {
                override fun createFromParcel(parcel: Parcel): StartReservedBooking {
                    return StartReservedBooking(SharingBooking.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<StartReservedBooking?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }
}
