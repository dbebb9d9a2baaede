/*
 * Models the booking-creation payload as a sealed hierarchy. The base class holds the vehicle,
 * reserve flag, voucher and payment method shared by both variants, and each subclass adds its own
 * payment reference. When Gson serializes a subclass, it writes the base fields and the subclass
 * fields together in one object.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.google.gson.annotations.SerializedName
import com.garvevik.mtools.payment.datalayer.model.PaymentMethodTypeNm

sealed class CreateSharingBookingPayloadNm(
    private val vehicleSku: String,
    private val vehicleId: String?,
    private val reserve: Boolean,
    private val voucher: String?,
    private val paymentMethod: PaymentMethodTypeNm
) {
    /**
     * Variant that adds a Stripe payment method id, which may be null, to the shared fields.
     */
    class PostPaymentAuth(
        vehicleSku: String,
        vehicleId: String?,
        reserve: Boolean,
        voucher: String?,
        paymentMethod: PaymentMethodTypeNm,
        private val stripePaymentMethodId: String?
    ) : CreateSharingBookingPayloadNm(vehicleSku, vehicleId, reserve, voucher, paymentMethod)

    /**
     * Variant whose defaults (reserve false, voucher and both pre-authorization ids null) let
     * callers pass only vehicle and payment data. The two ids get explicit snake_case JSON names.
     */
    @Suppress("JoinDeclarationAndAssignment")
    class CreatePrePaymentAuthSharingBookingNm(
        vehicleSku: String,
        vehicleId: String?,
        reserve: Boolean = false,
        voucher: String? = null,
        paymentMethod: PaymentMethodTypeNm,
        @SerializedName("stripe_preauthorization_id")
        private val stripePreAuthorizationId: String? = null,
        @SerializedName("braintree_preauthorization_id")
        private val braintreePreAuthorizationId: String? = null
    ) : CreateSharingBookingPayloadNm(vehicleSku, vehicleId, reserve, voucher, paymentMethod)
}
