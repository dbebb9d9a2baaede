/*
 * Pairs a payment transition's data with an id and a timestamp.
 */
package com.garvevik.mtools.bookingsdk.datalayer.payment.model

import java.util.Date

internal data class PaymentTransitionNm(
	private val id: String,
	private val timestamp: Date,
	private val data: PaymentTransitionDataNm,
)
