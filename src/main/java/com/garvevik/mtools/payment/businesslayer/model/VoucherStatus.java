package com.garvevik.mtools.payment.businesslayer.model;

/**
 * Adds UNKNOWN beside ACTIVE; VoucherStatusNm has no constant matching it.
 */
public enum VoucherStatus {
    /**
     * Voucher is active
     */
    ACTIVE,

    /**
     * Voucher status is unknown.
     */
    UNKNOWN
}
