/*
 * Builds a pre-authorization from its network model and converts the nested payment intent too.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.sharing.data.network.model.StripePreAuthNm

fun StripePreAuthNm.toStripePreAuth(): StripePreAuth = StripePreAuth(
    id = id,
    paymentIntent = paymentIntent.toPaymentIntent()
)
