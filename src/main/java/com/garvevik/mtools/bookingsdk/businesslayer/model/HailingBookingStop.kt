/*
 * Models one stop of a hailing booking as a Parcelable. writeToParcel emits fields in a fixed
 * order and CREATOR.createFromParcel reads them back in exactly that order, so adding, removing or
 * reordering a field must change both together. Contact and address details come from
 * HailingBookingStopContactData and HailingBookingStopAddressComponents, whose derived values are
 * copied into private properties when the object is built. Equality and hashing cover only the
 * thirteen constructor fields.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

import com.garvevik.mtools.core.businesslayer.repository.model.UploadedImageLink
import com.garvevik.mtools.map.businesslayer.model.Location
import com.garvevik.mtools.map.businesslayer.model.joinCoordinates

import java.util.Date

class HailingBookingStop(
    private val id: String,
    private val status: HailingBookingStopStatus,
    private val type: HailingBookingStopType,
    private val location: Location,
    private val availableTransitions: List<HailingBookingStopTransition>?,
    private val additionalInformation: String?,
    private val orderImages: List<UploadedImageLink>?,
    private val arrivedAt: Date?,
    private val completedAt: Date?,
    private val expectedArrivalAt: Date?,
    private val expectedDepartureAt: Date?,
    private val stopContactData: HailingBookingStopContactData,
    private val addressComponents: HailingBookingStopAddressComponents
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(status.name)
        out.writeString(type.name)
        // writeParcelable records the class name, so the reader uses readParcelable with this
        // class's class loader to resolve Location.
        out.writeParcelable(location, flags)
        // Nullable lists are written as a presence flag, then size and elements
        availableTransitions?.let { t ->
            out.writeInt(1)
            // The size comes before the elements so the reader knows how many names to consume. A
            // null list writes only 0, while an empty list writes 1 then 0, so the two stay
            // distinct after a round trip.
            out.writeInt(t.size)
            t.forEach { out.writeString(it.name) }
        } ?: out.writeInt(0)
        out.writeString(additionalInformation)
        orderImages?.let { i ->
            out.writeInt(1)
            out.writeInt(i.size)
            i.forEach { out.writeParcelable(it, flags) }
        } ?: out.writeInt(0)
        out.writeSerializable(arrivedAt)
        out.writeSerializable(completedAt)
        out.writeSerializable(expectedArrivalAt)
        out.writeSerializable(expectedDepartureAt)
        // The nested objects are written inline without a class name. The reader must therefore
        // call their creators directly, in this same order, instead of using readParcelable.
        stopContactData.writeToParcel(out, flags)
        addressComponents.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<HailingBookingStop> {
        override fun createFromParcel(parcel: Parcel) = HailingBookingStop(
            parcel.readString()!!,
            HailingBookingStopStatus.valueOf(parcel.readString()!!),
            HailingBookingStopType.valueOf(parcel.readString()!!),
            parcel.readParcelable<Location>(HailingBookingStop::class.java.classLoader)!!,
            parcel.readInt().let {
                // Only the flag value 0 means null. Any other value leads to reading a size and
                // then that many transition names, and an unknown name makes valueOf throw.
                if (it == 0) null else List(parcel.readInt()) {
                    HailingBookingStopTransition.valueOf(
                        parcel.readString()!!
                    )
                }
            },
            parcel.readString(),
            parcel.readInt().let {
                if (it == 0) null else List(parcel.readInt()) {
                    // The !! makes a null image entry fail with an exception while the parcel is
                    // read.
                    parcel.readParcelable<UploadedImageLink>(HailingBookingStop::class.java.classLoader)!!
                }
            },
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?,
            HailingBookingStopContactData.CREATOR.createFromParcel(parcel),
            HailingBookingStopAddressComponents.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<HailingBookingStop>(size)
    }

    /**
     * These properties are computed once during construction, including when the object comes out
     * of createFromParcel. They take no part in equals, hashCode or toString.
     */
    private val hasContactName = stopContactData.hasContactName
    /**
     * Contact data counts as present when there is a name, or when the phone number or email is
     * non-null.
     */
    private val hasContactStopData =
        stopContactData.hasContactName || stopContactData.phoneNumber != null || stopContactData.email != null
    private val hasContactEmail = stopContactData.hasEmail
    private val hasContactPhoneNumber = stopContactData.hasPhoneNumber
    private val contactName = stopContactData.contactName
    private val hasAdditionalAddressInfo = addressComponents.hasAdditionalAddressInfo
    private val additionalAddressInfo = addressComponents.additionalAddressInfo
    /**
     * When the address components yield no address text, the location's joined coordinates are
     * used instead. For example, street, city and country all null give an empty address, so
     * joinCoordinates is used.
     */
    private val address = if (addressComponents.hasAddress) {
        addressComponents.address
    } else {
        location.joinCoordinates()
    }
    /**
     * This applies the same coordinate fallback as address, but to the city-qualified form.
     */
    private val addressWithCity = if (addressComponents.hasAddress) {
        addressComponents.addressWithCity
    } else {
        location.joinCoordinates()
    }
    private val hasAddress = addressComponents.hasAddress

    override fun toString(): String {
        return "HailingBookingStop(id=$id, status=$status, type=$type, location=$location, availableTransitions=$availableTransitions, additionalInformation=$additionalInformation, orderImages=$orderImages, arrivedAt=$arrivedAt, completedAt=$completedAt, expectedArrivalAt=$expectedArrivalAt, expectedDepartureAt=$expectedDepartureAt, stopContactData=$stopContactData, addressComponents=$addressComponents)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HailingBookingStop) return false

        if (id != other.id) return false
        if (status != other.status) return false
        if (type != other.type) return false
        if (location != other.location) return false
        // List equality is element-wise, so the same transitions in the same order compare equal
        // even when the list instances differ.
        if (availableTransitions != other.availableTransitions) return false
        if (additionalInformation != other.additionalInformation) return false
        if (orderImages != other.orderImages) return false
        if (arrivedAt != other.arrivedAt) return false
        if (completedAt != other.completedAt) return false
        if (expectedArrivalAt != other.expectedArrivalAt) return false
        if (expectedDepartureAt != other.expectedDepartureAt) return false
        if (stopContactData != other.stopContactData) return false
        if (addressComponents != other.addressComponents) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + location.hashCode()
        // A null field contributes 0, which keeps this consistent with equals, where two nulls are
        // equal.
        result = 31 * result + (availableTransitions?.hashCode() ?: 0)
        result = 31 * result + (additionalInformation?.hashCode() ?: 0)
        result = 31 * result + (orderImages?.hashCode() ?: 0)
        result = 31 * result + (arrivedAt?.hashCode() ?: 0)
        result = 31 * result + (completedAt?.hashCode() ?: 0)
        result = 31 * result + (expectedArrivalAt?.hashCode() ?: 0)
        result = 31 * result + (expectedDepartureAt?.hashCode() ?: 0)
        result = 31 * result + stopContactData.hashCode()
        result = 31 * result + addressComponents.hashCode()
        return result
    }
}
