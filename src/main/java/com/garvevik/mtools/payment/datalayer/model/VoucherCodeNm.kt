package com.garvevik.mtools.payment.datalayer.model

/**
 * A voucher given by its code alone.
 */
data class VoucherCodeNm(
    val code: String
)
