/*
 * Wraps one HailingBooking as a booking-list item that can be parcelled. Writing delegates wholly
 * to the booking, and reading rebuilds it through HailingBooking.CREATOR and wraps it again, so
 * the parcel layout is exactly the booking's own.
 */
package com.garvevik.mtools.bookingsdk.screens.bookinglist.model

import android.os.Parcel
import android.os.Parcelable

import com.garvevik.mtools.bookingsdk.businesslayer.model.HailingBooking

internal data class BookingItemUiM(
        private val booking: HailingBooking
) : BookingElementUiM(), Parcelable {

    /**
     * Writes nothing of its own, so createFromParcel must read only the booking.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        booking.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookingItemUiM> {
        override fun createFromParcel(parcel: Parcel): BookingItemUiM {
            return BookingItemUiM(HailingBooking.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<BookingItemUiM?> {
            return arrayOfNulls(size)
        }
    }
}
