/*
 * Groups the supported payment method types, the guest mode flag and the voucher settings used
 * when selecting a payment method.
 */
package com.garvevik.mtools.payment.coordinator

import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.SelectPaymentMethodVoucherConfig

data class SelectPaymentMethodConfig(
    val supportedPaymentMethods: List<PaymentMethodType>,
    val guestModeOn: Boolean,
    val voucherConfig: SelectPaymentMethodVoucherConfig
)
