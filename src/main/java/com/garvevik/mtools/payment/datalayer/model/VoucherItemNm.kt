/*
 * Customer voucher entry with an id, an addedAt string, a remaining uses count and its VoucherNm.
 */
package com.garvevik.mtools.payment.datalayer.model

data class VoucherItemNm(
    val id: String,
    val addedAt: String,
    val remainingUses: Int,
    val voucher: VoucherNm
)
