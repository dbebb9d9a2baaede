/*
 * Bundles what a voucher display needs: a nullable voucher, how its discount is shown, and a
 * nullable discounted price.
 */
package com.garvevik.mtools.payment.screens.selectpaymentmethod

import com.garvevik.mtools.payment.businesslayer.model.PriceEntry
import com.garvevik.mtools.payment.businesslayer.model.VoucherDiscountDisplayMode
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem

data class VoucherDisplayData(
    val voucher : VoucherItem?,
    val voucherDiscountDisplayMode: VoucherDiscountDisplayMode,
    val discountedPrice : PriceEntry?
)
