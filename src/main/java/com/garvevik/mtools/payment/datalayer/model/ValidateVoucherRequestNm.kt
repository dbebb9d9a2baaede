/*
 * Request model nesting the VoucherCodeNm to validate under the voucher field.
 */
package com.garvevik.mtools.payment.datalayer.model

data class ValidateVoucherRequestNm(
    val voucher: VoucherCodeNm
)
