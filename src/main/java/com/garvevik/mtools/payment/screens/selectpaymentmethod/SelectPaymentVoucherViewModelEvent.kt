/*
 * Pairs an optional voucher display result with a SelectPaymentMethodMode.
 */
package com.garvevik.mtools.payment.screens.selectpaymentmethod

data class SelectPaymentVoucherViewModelEvent(
    val voucherLoadResult: VoucherDisplayData?,
    val voucherAction: SelectPaymentMethodMode
)
