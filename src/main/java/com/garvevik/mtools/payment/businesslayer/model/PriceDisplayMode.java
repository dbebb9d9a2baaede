package com.garvevik.mtools.payment.businesslayer.model;

/**
 * Has the same constants as PriceDisplayModeNm, which maps them to "gross" and "net".
 */
public enum PriceDisplayMode {
    /**
     * Display the price including tax.
     */
    GROSS,

    /**
     * Display the price excluding tax.
     */
    NET
}
