/*
 * Converts booking form data into a network payload and sends the create-booking request through
 * safeCall, which returns a Result. The payment method decides the payload shape. Pre-authorized
 * card and PayPal payments carry their pre-authorization id. Post-authorized payments carry a
 * Stripe payment method id. CreateBookingRequestBlock performs the actual request.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.safeCall
import com.garvevik.mtools.payment.businesslayer.model.toPaymentMethodTypeNm
import com.garvevik.mtools.sharing.businesslayer.model.CreateSharingBookingData
import com.garvevik.mtools.sharing.businesslayer.model.CreateSharingBookingPaymentMethodData
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.data.network.model.CreateSharingBookingPayloadNm
import kotlinx.coroutines.CoroutineScope

/**
 * The returned lambda has a CoroutineScope receiver. Building the payload and making the request
 * both happen only when a caller invokes it, so bookingData is read at that moment.
 */
internal fun CreateBookingAction(
    bookingData: CreateSharingBookingData,
    repository: SharingRepository,
): suspend CoroutineScope.() -> Result<SharingBooking> = {
    val payload = with(bookingData) {
        // Binding the subject to a local val lets each branch use smart-cast fields. Because the
        // when is an expression, a new payment subtype needs its own branch here. Card and Paypal
        // share one payload type but fill different pre-authorization id fields.
        when (val paymentDetails = paymentDetails) {
            is CreateSharingBookingPaymentMethodData.PrePaymentAuth.Card ->
                CreateSharingBookingPayloadNm.CreatePrePaymentAuthSharingBookingNm(
                    vehicleSku = vehicle.sku.orEmpty(),
                    vehicleId = vehicle.id,
                    reserve = reserve,
                    voucher = voucher,
                    paymentMethod = paymentDetails.paymentMethod.toPaymentMethodTypeNm(),
                    stripePreAuthorizationId = paymentDetails.stripePreAuthorizationId,
                )
            is CreateSharingBookingPaymentMethodData.PrePaymentAuth.Paypal ->
                CreateSharingBookingPayloadNm.CreatePrePaymentAuthSharingBookingNm(
                    vehicleSku = vehicle.sku.orEmpty(),
                    vehicleId = vehicle.id,
                    reserve = reserve,
                    voucher = voucher,
                    paymentMethod = paymentDetails.paymentMethod.toPaymentMethodTypeNm(),
                    braintreePreAuthorizationId = paymentDetails.braintreePreAuthorizationId,
                )
            is CreateSharingBookingPaymentMethodData.PostAuthPaymentMethod ->
                CreateSharingBookingPayloadNm.PostPaymentAuth(
                    vehicleSku = vehicle.sku.orEmpty(),
                    vehicleId = vehicle.id,
                    reserve = reserve,
                    voucher = voucher,
                    paymentMethod = paymentDetails.paymentMethod.toPaymentMethodTypeNm(),
                    stripePaymentMethodId = paymentDetails.stripePaymentMethodId,
                )
        }
    }

    safeCall(block = CreateBookingRequestBlock(repository, payload))
}
