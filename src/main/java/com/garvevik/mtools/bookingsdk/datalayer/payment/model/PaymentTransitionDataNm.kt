/*
 * Holds one booking's payment status change: the triggering event, the prior status and the new
 * status.
 */
package com.garvevik.mtools.bookingsdk.datalayer.payment.model

internal data class PaymentTransitionDataNm(
	private val bookingId: String,
	private val event: PaymentEventNm,
	private val from: PaymentStatusNm,
	private val to: PaymentStatusNm,
)
