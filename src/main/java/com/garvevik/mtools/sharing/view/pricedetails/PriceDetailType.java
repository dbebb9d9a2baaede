package com.garvevik.mtools.sharing.view.pricedetails;

/**
 * Types of price breakdown supported.
 */
enum PriceDetailType {
    /**
     * Declaration order fixes the ordinal values. Reordering changes ordinal() and compareTo
     * results.
     */
    UNLOCK_FEE,
    MINUTE_OF_RIDING,
    MINUTE_OF_PARKING,
    PRICE_CAP_INFO,
    DURATION_ROUNDING_NOTICE
}
