/*
 * Holds one shared-vehicle booking and flattens it into an Android Parcel by hand. writeToParcel
 * and CREATOR.createFromParcel must visit the fields in exactly the same order, because a Parcel
 * is read back sequentially with no field names. Each nullable nested value or enum is preceded by
 * an int flag (0 for absent, 1 for present). Enums travel as their name, dates as Serializable,
 * and the payment method list as a count followed by names. A new field must be written and read
 * at the same position in both methods.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.sharing.sockets.domain.payment.SharingPaymentStatus
import java.util.Date

data class SharingBooking(
    val id: String,
    val status: BookingStatus,
    val vehicle: Vehicle,
    val createdAt: Date,
    val startedAt: Date?,
    val endedAt: Date?,
    val distanceInMeters: Int?,
    val reservationExpiresAt: Date?,
    val customer: Customer,
    val price: SharingPriceContainer?,
    val stripePaymentMethodId: String?,
    val pickupLocation: Location?,
    val dropoffLocation: Location?,
    val paymentStatus: SharingPaymentStatus?,
    val paymentMethod: PaymentMethodType?,
    val paymentIntent: PaymentIntent?,
    val supportedPaymentMethods: List<PaymentMethodType>,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(status.name)
        // Vehicle writes itself inline with no class name, so the reader must call Vehicle's
        // creator directly rather than readParcelable.
        vehicle.writeToParcel(out, flags)
        out.writeSerializable(createdAt)
        out.writeSerializable(startedAt)
        out.writeSerializable(endedAt)
        // The flag lets a distance of 0 be told apart from null: null writes just 0, while a
        // distance of 0 writes 1 then 0.
        if (distanceInMeters == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(distanceInMeters)
        }
        out.writeSerializable(reservationExpiresAt)
        customer.writeToParcel(out, flags)
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            price.writeToParcel(out, flags)
        }
        // writeString accepts null itself and readString returns it, so this String needs no
        // presence flag.
        out.writeString(stripePaymentMethodId)
        if (pickupLocation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            pickupLocation.writeToParcel(out, flags)
        }
        if (dropoffLocation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            dropoffLocation.writeToParcel(out, flags)
        }
        if (paymentStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(paymentStatus.name)
        }
        if (paymentMethod == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(paymentMethod.name)
        }
        if (paymentIntent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            paymentIntent.writeToParcel(out, flags)
        }
        // The list is written as a count, then one name per item. For example, two methods A and B
        // write 2, "A", "B", and the reader maps over 0 until 2.
        out.writeInt(supportedPaymentMethods.size)
        for (item in supportedPaymentMethods) {
            out.writeString(item.name)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SharingBooking> {
            override fun createFromParcel(parcel: Parcel): SharingBooking {
                // Kotlin evaluates named arguments in the order written at the call site, not the
                // order they are declared, so this list must stay in the same sequence as
                // writeToParcel.
                return SharingBooking(
                        id = parcel.readString()!!,
                        status = BookingStatus.valueOf(parcel.readString()!!),
                        vehicle = parcelableCreator<Vehicle>().createFromParcel(parcel),
                        createdAt = parcel.readSerializable() as Date,
                        startedAt = parcel.readSerializable() as Date?,
                        endedAt = parcel.readSerializable() as Date?,
                        distanceInMeters = if (parcel.readInt() == 0) null else parcel.readInt(),
                        reservationExpiresAt = parcel.readSerializable() as Date?,
                        customer = parcelableCreator<Customer>().createFromParcel(parcel),
                        price = if (parcel.readInt() == 0) null else SharingPriceContainer.CREATOR.createFromParcel(parcel),
                        stripePaymentMethodId = parcel.readString(),
                        pickupLocation = if (parcel.readInt() == 0) null else parcelableCreator<Location>().createFromParcel(parcel),
                        dropoffLocation = if (parcel.readInt() == 0) null else parcelableCreator<Location>().createFromParcel(parcel),
                        paymentStatus = if (parcel.readInt() == 0) null else SharingPaymentStatus.valueOf(parcel.readString()!!),
                        paymentMethod = if (parcel.readInt() == 0) null else PaymentMethodType.valueOf(parcel.readString()!!),
                        paymentIntent = if (parcel.readInt() == 0) null else parcelableCreator<PaymentIntent>().createFromParcel(parcel),
                        supportedPaymentMethods = (0 until parcel.readInt()).map {
                            PaymentMethodType.valueOf(parcel.readString()!!)
                        }
                )
            }

            override fun newArray(size: Int): Array<SharingBooking?> {
                return arrayOfNulls(size)
            }
        }
    }

}
