/*
 * Holds one hailing booking's full state and lets Android pass it through a Parcel with
 * hand-written serialization. writeToParcel writes each field in a fixed order, the private Parcel
 * constructor reads them back in that same order, and CREATOR hands that constructor to the
 * platform, so the three must change together. Most nullable fields are preceded by an int
 * presence flag (1 or 0), most lists and maps by their size, and enums travel as their names.
 * equals and hashCode are overridden so supportedVatRates is compared by content.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.bookingsdk.businesslayer.payment.model.PaymentEvent
import com.garvevik.mtools.bookingsdk.businesslayer.payment.model.PaymentStatus
import com.garvevik.mtools.core.businesslayer.repository.model.UploadedImageLink
import com.garvevik.mtools.map.businesslayer.model.Location
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.PriceEntry
import java.util.Date
import java.util.TimeZone
import kotlinx.parcelize.parcelableCreator

/**
 * The data class's generated copy and componentN functions remain, but equals and hashCode are
 * replaced below so that the DoubleArray field is compared by content rather than by reference.
 */
data class HailingBooking(
    val id: String,
    val additionalInformation: String?,
    val availableTransitions: List<HailingBookingTransition>,
    val customer: CustomerBm?,
    val driver: DriverBm?,
    val events: List<HailingBookingEvent>,
    val isInstant: Boolean,
    val orderImages: List<UploadedImageLink>?,
    val capabilities: Map<String, String>?,
    val scheduledAt: Date,
    val status: HailingBookingStatus,
    val isActive: Boolean,
    val stops: List<HailingBookingStop>,
    val version: Int,
    val driverLocation: Location?,
    val vehicleDetails: VehicleDetails?,
    val paymentMethod: PaymentMethodType?,
    val availablePaymentTransitions: List<PaymentEvent>,
    val paymentStatus: PaymentStatus?,
    val permittedPaymentActions: PermittedPaymentActions?,
    val price: HailingPriceContainer?,
    val supportedPaymentMethods: List<PaymentMethodType>,
    val supportedVatRates: DoubleArray?,
    val driverEarnings: PriceEntry?,
    val paymentIntent: PaymentIntent?,
    val startable: StartableRange?,
    val timeZone: TimeZone,
    val tour: Boolean,
    val packageIds: List<String>?,
    val durationMinutes: Int?
) : Parcelable {

    /**
     * Each read here must match, position for position, the write in writeToParcel; a single
     * missing or extra read shifts every later field and corrupts or crashes the rest of the read.
     * The `!!` on id throws if a null string was read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        mutableListOf<HailingBookingTransition>().apply {
            // The size prefix tells repeat how many names to read; for example [A, B] was written
            // as the int 2 followed by "A" and "B".
            repeat(parcel.readInt()) {
                // valueOf throws IllegalArgumentException if the parcel holds a name that is not a
                // constant of the enum.
                add(HailingBookingTransition.valueOf(parcel.readString()!!))
            }
        },
        if (parcel.readInt() == 0) null else CustomerBm.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else DriverBm.CREATOR.createFromParcel(parcel),
        mutableListOf<HailingBookingEvent>().apply {
            repeat(parcel.readInt()) {
                add(HailingBookingEvent.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else mutableListOf<UploadedImageLink>().apply {
            repeat(parcel.readInt()) {
                // The `!!` rejects a null element, because the list type does not allow nulls.
                add(parcel.readParcelable(HailingBooking::class.java.classLoader)!!)
            }
        },
        if (parcel.readInt() == 0) null else mutableMapOf<String, String>().apply {
            repeat(parcel.readInt()) {
                // Keys and values alternate in the parcel, key first, matching the write loop over
                // the map entries.
                put(parcel.readString()!!, parcel.readString()!!)
            }
        },
        parcel.readSerializable() as Date,
        HailingBookingStatus.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        mutableListOf<HailingBookingStop>().apply {
            repeat(parcel.readInt()) {
                add(HailingBookingStop.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readParcelable(HailingBooking::class.java.classLoader),
        if (parcel.readInt() == 0) null else VehicleDetails.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else PaymentMethodType.valueOf(parcel.readString()!!),
        mutableListOf<PaymentEvent>().apply {
            repeat(parcel.readInt()) {
                add(PaymentEvent.valueOf(parcel.readString()!!))
            }
        },
        if (parcel.readInt() == 0) null else PaymentStatus.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else PermittedPaymentActions.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else HailingPriceContainer.CREATOR.createFromParcel(parcel),
        mutableListOf<PaymentMethodType>().apply {
            repeat(parcel.readInt()) {
                add(PaymentMethodType.valueOf(parcel.readString()!!))
            }
        },
        parcel.createDoubleArray(),
        parcel.readParcelable(HailingBooking::class.java.classLoader),
        if (parcel.readInt() == 0) null else PaymentIntent.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<StartableRange>().createFromParcel(parcel),
        parcel.readSerializable() as TimeZone,
        parcel.readInt() != 0,
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    /**
     * Field-by-field comparison keeps the data-class meaning of equality, except that
     * supportedVatRates uses contentEquals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HailingBooking) return false

        if (id != other.id) return false
        if (additionalInformation != other.additionalInformation) return false
        if (availableTransitions != other.availableTransitions) return false
        if (customer != other.customer) return false
        if (driver != other.driver) return false
        if (events != other.events) return false
        if (isInstant != other.isInstant) return false
        if (orderImages != other.orderImages) return false
        if (capabilities != other.capabilities) return false
        if (scheduledAt != other.scheduledAt) return false
        if (status != other.status) return false
        if (isActive != other.isActive) return false
        if (stops != other.stops) return false
        if (version != other.version) return false
        if (driverLocation != other.driverLocation) return false
        if (vehicleDetails != other.vehicleDetails) return false
        if (paymentMethod != other.paymentMethod) return false
        if (availablePaymentTransitions != other.availablePaymentTransitions) return false
        if (paymentStatus != other.paymentStatus) return false
        if (permittedPaymentActions != other.permittedPaymentActions) return false
        if (price != other.price) return false
        if (supportedPaymentMethods != other.supportedPaymentMethods) return false
        // contentEquals on nullable arrays treats two nulls as equal and null versus non-null as
        // different.
        if (!(supportedVatRates contentEquals other.supportedVatRates)) return false
        if (driverEarnings != other.driverEarnings) return false
        if (paymentIntent != other.paymentIntent) return false
        if (startable != other.startable) return false
        if (timeZone != other.timeZone) return false
        if (tour != other.tour) return false
        if (packageIds != other.packageIds) return false
        if (durationMinutes != other.durationMinutes) return false

        return true
    }

    /**
     * Mirrors equals so that equal bookings hash alike. Each step multiplies by 31 and adds the
     * next field's hash, with null counting as 0 and booleans as 1 or 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (additionalInformation?.hashCode() ?: 0)
        result = 31 * result + availableTransitions.hashCode()
        result = 31 * result + (customer?.hashCode() ?: 0)
        result = 31 * result + (driver?.hashCode() ?: 0)
        result = 31 * result + events.hashCode()
        result = 31 * result + (if (isInstant) 1 else 0)
        result = 31 * result + (orderImages?.hashCode() ?: 0)
        result = 31 * result + (capabilities?.hashCode() ?: 0)
        result = 31 * result + scheduledAt.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (if (isActive) 1 else 0)
        result = 31 * result + stops.hashCode()
        // version is already an Int, so it is added directly as its own hash.
        result = 31 * result + version
        result = 31 * result + (driverLocation?.hashCode() ?: 0)
        result = 31 * result + (vehicleDetails?.hashCode() ?: 0)
        result = 31 * result + (paymentMethod?.hashCode() ?: 0)
        result = 31 * result + availablePaymentTransitions.hashCode()
        result = 31 * result + (paymentStatus?.hashCode() ?: 0)
        result = 31 * result + (permittedPaymentActions?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + supportedPaymentMethods.hashCode()
        // contentHashCode matches the contentEquals used in equals; an identity hash here would
        // give equal bookings different hashes.
        result = 31 * result + (supportedVatRates?.contentHashCode() ?: 0)
        result = 31 * result + (driverEarnings?.hashCode() ?: 0)
        result = 31 * result + (paymentIntent?.hashCode() ?: 0)
        result = 31 * result + (startable?.hashCode() ?: 0)
        result = 31 * result + timeZone.hashCode()
        result = 31 * result + (if (tour) 1 else 0)
        result = 31 * result + (packageIds?.hashCode() ?: 0)
        result = 31 * result + (durationMinutes?.hashCode() ?: 0)
        return result
    }

    /**
     * The write order here is the wire format that the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(additionalInformation)
        parcel.writeInt(availableTransitions.size)
        availableTransitions.forEach { parcel.writeString(it.name) }
        parcel.writeInt(if (customer == null) 0 else 1)
        customer?.writeToParcel(parcel, flags)
        parcel.writeInt(if (driver == null) 0 else 1)
        driver?.writeToParcel(parcel, flags)
        parcel.writeInt(events.size)
        events.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (isInstant) 1 else 0)
        parcel.writeInt(if (orderImages == null) 0 else 1)
        // The also block runs only for a non-null list, so null writes just the 0 flag and no
        // size.
        orderImages?.also {
            parcel.writeInt(it.size)
            it.forEach { img -> parcel.writeParcelable(img, flags) }
        }
        parcel.writeInt(if (capabilities == null) 0 else 1)
        capabilities?.also {
            parcel.writeInt(it.size)
            it.forEach { capability ->
                parcel.writeString(capability.key)
                parcel.writeString(capability.value)
            }
        }
        parcel.writeSerializable(scheduledAt)
        parcel.writeString(status.name)
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeInt(stops.size)
        stops.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(version)
        // writeParcelable records null itself, so no flag is written here.
        parcel.writeParcelable(driverLocation, flags)
        parcel.writeInt(if (vehicleDetails == null) 0 else 1)
        vehicleDetails?.writeToParcel(parcel, flags)
        parcel.writeInt(if (paymentMethod == null) 0 else 1)
        paymentMethod?.also { parcel.writeString(it.name) }
        parcel.writeInt(availablePaymentTransitions.size)
        availablePaymentTransitions.forEach { parcel.writeString(it.name) }
        parcel.writeInt(if (paymentStatus == null) 0 else 1)
        paymentStatus?.also { parcel.writeString(it.name) }
        parcel.writeInt(if (permittedPaymentActions == null) 0 else 1)
        permittedPaymentActions?.also { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (price == null) 0 else 1)
        price?.also { it.writeToParcel(parcel, flags) }
        parcel.writeInt(supportedPaymentMethods.size)
        supportedPaymentMethods.forEach { parcel.writeString(it.name) }
        // writeDoubleArray accepts null and marks it so that createDoubleArray returns null on the
        // read side.
        parcel.writeDoubleArray(supportedVatRates)
        parcel.writeParcelable(driverEarnings, flags)
        parcel.writeInt(if (paymentIntent == null) 0 else 1)
        paymentIntent?.also { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (startable == null) 0 else 1)
        startable?.also { it.writeToParcel(parcel, flags) }
        parcel.writeSerializable(timeZone)
        parcel.writeInt(if (tour) 1 else 0)
        // writeStringList accepts null, matching createStringArrayList on the read side.
        parcel.writeStringList(packageIds)
        parcel.writeInt(if (durationMinutes == null) 0 else 1)
        durationMinutes?.also { parcel.writeInt(it) }
    }

    /**
     * Returning 0 reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<HailingBooking> {
            override fun createFromParcel(parcel: Parcel) = HailingBooking(parcel)

            // Fills the array with nulls, as Parcelable.Creator requires for typed-array
            // unparceling.
            override fun newArray(size: Int) = arrayOfNulls<HailingBooking?>(size)
        }
    }
}
