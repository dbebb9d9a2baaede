/*
 * Wraps the payment event name used to transition a booking's payment, and compares and hashes
 * instances by that one field.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.garvevik.mtools.bookingsdk.datalayer.payment.model.PaymentEventNm;

/**
 * Data class representing the payment transition event request on a booking
 */
public final class PaymentTransitionEventNm {
    private PaymentEventNm name;

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof PaymentTransitionEventNm)) {
            return false;
        } else {
            PaymentTransitionEventNm that = (PaymentTransitionEventNm)other;
            // Compares by reference, so two instances with a null name are equal.
            return this.name == that.name;
        }
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which matches equals treating two null names as equal.
        PaymentEventNm name = this.name;
        if(name == null) {
            return 0;
        } else {
            return name.hashCode();
        }
    }

    @Override
    public String toString() {
        return "PaymentTransitionEventNm(name=" + this.name + ')';
    }
}
