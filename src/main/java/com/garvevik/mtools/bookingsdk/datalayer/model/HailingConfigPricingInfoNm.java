/*
 * Holds the pricing type of the hailing configuration, with value equality based on that one enum
 * field.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the pricing info of the hailing configuration
 */
public final class HailingConfigPricingInfoNm {
    private PricingTypeNm type;

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof HailingConfigPricingInfoNm)) {
            return false;
        } else {
            HailingConfigPricingInfoNm that = (HailingConfigPricingInfoNm)other;
            // Enum constants are singletons, so == gives the same result equals would.
            return this.type == that.type;
        }
    }

    @Override
    public int hashCode() {
        // Equal objects hold the same constant and therefore get the same hash, which keeps this
        // consistent with equals.
        return this.type.hashCode();
    }

    @Override
    public String toString() {
        return "HailingConfigPricingInfoNm(type=" + this.type + ')';
    }
}
