/*
 * Returns the unwrapped Result from paymentRepository.listVouchers. Retrying and null handling are
 * left to ReloadUserVoucherList.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem

internal class ReloadVoucherFetch(private val viewModel: MToolsSharingMainViewModel) {
    suspend fun fetch(): Result<List<VoucherItem>> =
        viewModel.paymentRepository.listVouchers()
}
