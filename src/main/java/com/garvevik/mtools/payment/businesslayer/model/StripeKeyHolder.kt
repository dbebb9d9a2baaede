/*
 * Wraps a nullable Stripe key string in a single value object.
 */
package com.garvevik.mtools.payment.businesslayer.model

data class StripeKeyHolder(
  val stripeKey: String?
)
