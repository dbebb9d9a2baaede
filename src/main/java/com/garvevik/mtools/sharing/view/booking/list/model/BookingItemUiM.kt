package com.garvevik.mtools.sharing.view.booking.list.model

import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking

/**
 * Data holder for a booking item in the RecyclerView list.
 *
 * @param booking The booking for a single list item.
 */
data class BookingItemUiM(
    val booking: SharingBooking
) : BookingElementUiM(), Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Only the booking's own fields are written. createFromParcel reads them back through the same
     * creator, so the two must stay in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = booking.writeToParcel(parcel, flags)

    /**
     * The companion is named CREATOR because Android looks up a static field of that name to
     * rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<BookingItemUiM> {

        override fun createFromParcel(parcel: Parcel): BookingItemUiM = BookingItemUiM(
            booking = SharingBooking.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<BookingItemUiM?> = arrayOfNulls(size)
    }
}
