/*
 * Payment events: the system submits a price, and for Stripe or Braintree, preauthorization is too
 * low or succeeds.
 */
package com.garvevik.mtools.sharing.sockets.domain.payment;

public enum PaymentTransitionEvent {
    SYSTEM_SUBMITTED_PRICE,
    STRIPE_PREAUTHORIZATION_TOO_LOW,
    STRIPE_SUCCEEDED,
    BRAINTREE_PREAUTHORIZATION_TOO_LOW,
    BRAINTREE_SUCCEEDED
}
