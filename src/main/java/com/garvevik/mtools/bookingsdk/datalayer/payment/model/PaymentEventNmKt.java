/*
 * Empty final class in the same package as PaymentEventNm; it declares no members.
 */
package com.garvevik.mtools.bookingsdk.datalayer.payment.model;

public final class PaymentEventNmKt {
}
