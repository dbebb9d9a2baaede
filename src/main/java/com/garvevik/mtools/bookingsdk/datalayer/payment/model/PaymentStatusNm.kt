/*
 * Lists the payment statuses a booking can report, each tied to the wire string Gson reads and
 * writes through its SerializedName annotation.
 */
package com.garvevik.mtools.bookingsdk.datalayer.payment.model

import com.google.gson.annotations.SerializedName

enum class PaymentStatusNm(val value: String) {
	@SerializedName("waiting_for_price")
	WAITING_FOR_PRICE("waiting_for_price"),
	@SerializedName("waiting_for_driver_confirmation")
	WAITING_FOR_DRIVER_CONFIRMATION("waiting_for_driver_confirmation"),
	@SerializedName("waiting_for_customer_confirmation")
	WAITING_FOR_CUSTOMER_CONFIRMATION("waiting_for_customer_confirmation"),
	@SerializedName("waiting_for_payment_confirmation")
	WAITING_FOR_PAYMENT_CONFIRMATION("waiting_for_payment_confirmation"),
	@SerializedName("preparing")
	PREPARING("preparing"),
	@SerializedName("paid")
	PAID("paid"),
	/**
	 * Has no SerializedName, so Gson matches it by the constant name UNKNOWN, not by its value
	 * string.
	 */
	UNKNOWN("unknown");
	
	companion object
}
