package com.garvevik.mtools.payment.datalayer.model

/**
 * The user's vouchers under a "vouchers" key.
 */
data class VoucherListResponseNm(
    val vouchers: List<VoucherItemNm>
)
