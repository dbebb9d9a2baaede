/*
 * Describes a hailing booking as a value object holding its parties, stops, payment state, price,
 * images, timing and allowed transitions. Equality and hashing are written by hand so that the
 * supportedVatRates array is compared by its contents, which a generated data-class equals would
 * not do for an array. Every field that feeds hashCode is also checked in equals, so two equal
 * bookings always hash alike, as hash-based maps and sets require. equals walks the fields in
 * declaration order and returns false at the first mismatch.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import com.garvevik.mtools.bookingsdk.datalayer.payment.model.PaymentEventNm
import com.garvevik.mtools.bookingsdk.datalayer.payment.model.PaymentStatusNm
import com.garvevik.mtools.map.datalayer.model.LocationNm
import com.garvevik.mtools.payment.datalayer.model.PaymentMethodTypeNm

/**
 * Eight properties are non-null: id, isInstant, requestedCapabilities, scheduledAt, isActive,
 * stops, version and tour. The rest may be null, and both equals and hashCode handle that.
 */
data class HailingBookingNm(
    val id: String,
    val additionalInformation: String?,
    val availablePaymentTransitions: List<PaymentEventNm>?,
    val availableTransitions: List<HailingBookingTransitionNm>?,
    val customer: CustomerNm?,
    val driver: DriverNm?,
    val events: List<HailingBookingEventNm>?,
    val isInstant: Boolean,
    val orderImages: List<ImageNm>?,
    val paymentMethod: PaymentMethodTypeNm?,
    val paymentStatus: PaymentStatusNm?,
    val permittedPaymentActions: PermittedPaymentActionsNm?,
    val price: HailingPriceNm?,
    val proofImages: List<ImageNm>?,
    val receipt: ReceiptNm?,
    val requestedCapabilities: Map<String, String>,
    val scheduledAt: String,
    val status: HailingBookingStatusNm?,
    val isActive: Boolean,
    val statusGroup: String?,
    val stops: List<HailingBookingStopNm>,
    val supportedPaymentMethods: List<PaymentMethodTypeNm>?,
    val supportedVatRates: DoubleArray?,
    val version: Int,
    val driverLocation: LocationNm?,
    val driverRequestsExpireAfter: Int?,
    val earnings: DriverEarningsNm?,
    val paymentIntent: PaymentIntentNm?,
    val vehicleDetails: VehicleDetailsNm?,
    val startable: StartableRangeNm?,
    val timezone: String?,
    val tour: Boolean,
    val packageIds: List<String>?,
    val durationMinutes: Int?
) {

    // isActive, packageIds and durationMinutes take no part in equality;
    // startable and timezone are compared but not hashed.
    override fun equals(other: Any?): Boolean {
        // The same reference short-circuits the whole field walk.
        if (this === other) return true
        // Requires exactly the same runtime class, so null or any other type returns false before
        // the cast below.
        if (javaClass != other?.javaClass) return false

        // Smart cast; the class check above guarantees it cannot fail.
        other as HailingBookingNm

        if (id != other.id) return false
        if (additionalInformation != other.additionalInformation) return false
        if (availablePaymentTransitions != other.availablePaymentTransitions) return false
        if (availableTransitions != other.availableTransitions) return false
        if (customer != other.customer) return false
        if (driver != other.driver) return false
        if (events != other.events) return false
        if (isInstant != other.isInstant) return false
        if (orderImages != other.orderImages) return false
        if (paymentMethod != other.paymentMethod) return false
        if (paymentStatus != other.paymentStatus) return false
        if (permittedPaymentActions != other.permittedPaymentActions) return false
        if (price != other.price) return false
        if (proofImages != other.proofImages) return false
        if (receipt != other.receipt) return false
        if (requestedCapabilities != other.requestedCapabilities) return false
        if (scheduledAt != other.scheduledAt) return false
        if (status != other.status) return false
        if (statusGroup != other.statusGroup) return false
        if (stops != other.stops) return false
        if (supportedPaymentMethods != other.supportedPaymentMethods) return false
        // With != the arrays would be compared by reference, so two separate doubleArrayOf(0.19)
        // instances would count as different. contentEquals compares them element by element
        // instead. The nested checks make null equal only to null.
        if (supportedVatRates != null) {
            if (other.supportedVatRates == null) return false
            if (!supportedVatRates.contentEquals(other.supportedVatRates)) return false
        } else if (other.supportedVatRates != null) return false
        if (version != other.version) return false
        if (driverLocation != other.driverLocation) return false
        if (driverRequestsExpireAfter != other.driverRequestsExpireAfter) return false
        if (earnings != other.earnings) return false
        if (paymentIntent != other.paymentIntent) return false
        if (vehicleDetails != other.vehicleDetails) return false
        if (startable != other.startable) return false
        if (timezone != other.timezone) return false

        // This is the last comparison, so reaching it means every earlier field matched.
        return tour == other.tour
    }

    /**
     * Folds the same fields that equals compares, except startable and timezone, using a
     * multiplier of 31; Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null property contributes 0. For example, a missing additionalInformation leaves
        // result at 31 * id.hashCode() after this step.
        result = 31 * result + (additionalInformation?.hashCode() ?: 0)
        result = 31 * result + (availablePaymentTransitions?.hashCode() ?: 0)
        result = 31 * result + (availableTransitions?.hashCode() ?: 0)
        result = 31 * result + (customer?.hashCode() ?: 0)
        result = 31 * result + (driver?.hashCode() ?: 0)
        result = 31 * result + (events?.hashCode() ?: 0)
        result = 31 * result + isInstant.hashCode()
        result = 31 * result + (orderImages?.hashCode() ?: 0)
        result = 31 * result + (paymentMethod?.hashCode() ?: 0)
        result = 31 * result + (paymentStatus?.hashCode() ?: 0)
        result = 31 * result + (permittedPaymentActions?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (proofImages?.hashCode() ?: 0)
        result = 31 * result + (receipt?.hashCode() ?: 0)
        result = 31 * result + requestedCapabilities.hashCode()
        result = 31 * result + scheduledAt.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (statusGroup?.hashCode() ?: 0)
        result = 31 * result + stops.hashCode()
        result = 31 * result + (supportedPaymentMethods?.hashCode() ?: 0)
        // contentHashCode matches contentEquals above: two distinct arrays holding the same values
        // produce the same hash.
        result = 31 * result + (supportedVatRates?.contentHashCode() ?: 0)
        // Int values are added directly as their own hash.
        result = 31 * result + version
        result = 31 * result + (driverLocation?.hashCode() ?: 0)
        // A null expiry and an expiry of 0 hash the same but compare unequal; the equals/hashCode
        // contract allows that collision.
        result = 31 * result + (driverRequestsExpireAfter ?: 0)
        result = 31 * result + (earnings?.hashCode() ?: 0)
        result = 31 * result + (paymentIntent?.hashCode() ?: 0)
        result = 31 * result + (vehicleDetails?.hashCode() ?: 0)
        result = 31 * result + tour.hashCode()
        return result
    }
}
