/*
 * Sharing payment states, declared in order from waiting for price to paid.
 */
package com.garvevik.mtools.sharing.sockets.domain.payment;

public enum SharingPaymentStatus {
    WAITING_FOR_PRICE,
    PREPARING,
    STRIPE_CAPTURING,
    BRAINTREE_SETTLING,
    PAID
}
