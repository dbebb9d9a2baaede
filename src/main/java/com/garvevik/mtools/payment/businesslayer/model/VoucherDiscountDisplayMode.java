package com.garvevik.mtools.payment.businesslayer.model;

/**
 * Chooses whether a voucher discount is shown as a reduced price or a percentage.
 */
public enum VoucherDiscountDisplayMode {
    /**
     * Display the discounted price.
     */
    DISCOUNTED_PRICE,

    /**
     * Display the percentage discount.
     */
    PERCENTAGE
}
