/*
 * Names payment events raised by the customer, the driver or Stripe, plus an UNKNOWN constant.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.payment.model;

public enum PaymentEvent {
    CUSTOMER_CONFIRM_PRICE,
    CUSTOMER_REJECT_PRICE,
    DRIVER_CANCELED_PRICE,
    DRIVER_SUBMITTED_PRICE,
    DRIVER_RECEIVED_MONEY,
    DRIVER_CANCELED_FLOW,
    STRIPE_SUCCEEDED,
    UNKNOWN
}
