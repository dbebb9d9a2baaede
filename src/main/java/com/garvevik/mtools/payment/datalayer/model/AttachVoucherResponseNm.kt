/*
 * Holds the single customers voucher item returned when a voucher is attached.
 */
package com.garvevik.mtools.payment.datalayer.model

data class AttachVoucherResponseNm(
    val customersVoucher: VoucherItemNm
)
