/*
 * Response model nesting a VoucherValidationStatusNm under the voucher field.
 */
package com.garvevik.mtools.payment.datalayer.model

data class ValidateVoucherResponseNm(
    val voucher: VoucherValidationStatusNm
)
