/*
 * Records whether a booking's price and its payment method may be changed, and compares two
 * instances field by field.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the list of allowed payment actions for a booking.
 */
public final class PermittedPaymentActionsNm {
    private boolean changePrice;
    private boolean changePaymentMethod;

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof PermittedPaymentActionsNm)) {
            return false;
        } else {
            PermittedPaymentActionsNm that = (PermittedPaymentActionsNm)other;
            // Checks changePrice first and returns early on a mismatch, so changePaymentMethod
            // decides the result only when the changePrice flags agree.
            if(this.changePrice != that.changePrice) {
                return false;
            } else {
                return this.changePaymentMethod == that.changePaymentMethod;
            }
        }
    }

    /**
     * Computes changePrice*31 + changePaymentMethod, counting true as 1: false/false gives 0,
     * false/true 1, true/false 31 and true/true 32, so all four combinations hash differently.
     */
    @Override
    public int hashCode() {
        boolean flag = this.changePrice;
        int result = (flag) ? 1 : 0;
        result *= 31;
        flag = this.changePaymentMethod;
        return result + ((flag) ? 1 : 0);
    }

    @Override
    public String toString() {
        return "PermittedPaymentActionsNm(changePrice=" + this.changePrice + ", changePaymentMethod=" + this.changePaymentMethod + ')';
    }
}
