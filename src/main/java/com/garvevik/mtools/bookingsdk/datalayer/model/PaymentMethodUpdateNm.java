/*
 * Carries the payment method type to apply to a booking. equals, hashCode and toString all derive
 * from that single field.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.garvevik.mtools.payment.datalayer.model.PaymentMethodTypeNm;

/**
 * Data class representing the order to change the payment method of a booking.
 */
public final class PaymentMethodUpdateNm {
    private PaymentMethodTypeNm paymentMethod;

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof PaymentMethodUpdateNm)) {
            return false;
        } else {
            PaymentMethodUpdateNm that = (PaymentMethodUpdateNm)other;
            // Compares the field by reference with ==, so two instances whose fields are both null
            // also count as equal.
            return this.paymentMethod == that.paymentMethod;
        }
    }

    @Override
    public int hashCode() {
        return this.paymentMethod.hashCode();
    }

    @Override
    public String toString() {
        return "PaymentMethodUpdateNm(paymentMethod=" + this.paymentMethod + ')';
    }
}
