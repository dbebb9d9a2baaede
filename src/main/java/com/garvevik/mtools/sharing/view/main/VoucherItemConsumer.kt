/*
 * Adapts the view model to a VoucherItem callback: the voucher passed to invoke or
 * onVoucherSelected is stored as active in mToolsCoreInMemoryCache via setActiveVoucher.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.payment.businesslayer.model.VoucherItem
import com.garvevik.mtools.payment.extensions.setActiveVoucher

class VoucherItemConsumer(private val viewModel: MToolsSharingMainViewModel) :
    (VoucherItem) -> Unit {
    override fun invoke(item: VoucherItem) = onVoucherSelected(item)

    fun onVoucherSelected(voucher: VoucherItem) = viewModel.mToolsCoreInMemoryCache.setActiveVoucher(voucher)
}
