/*
 * Lists payment states, each paired with a lowercase snake_case string in value. The empty
 * companion object lets extension functions be declared on PaymentStatus itself.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.payment.model

/**
 * Payment status and its string value.
 */
enum class PaymentStatus(val value: String) {
    WAITING_FOR_PRICE("waiting_for_price"),
    WAITING_FOR_DRIVER_CONFIRMATION("waiting_for_driver_confirmation"),
    WAITING_FOR_CUSTOMER_CONFIRMATION("waiting_for_customer_confirmation"),
    WAITING_FOR_PAYMENT_CONFIRMATION("waiting_for_payment_confirmation"),
    PREPARING("preparing"),
    PAID("paid"),
    UNKNOWN("unknown");

    companion object
}
