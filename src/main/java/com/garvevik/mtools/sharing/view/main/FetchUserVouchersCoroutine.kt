/*
 * Lists vouchers from the payment repository and returns the Result unchanged, so success and
 * failure handling is left to callers.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem

suspend fun MToolsSharingMainViewModel.fetchUserVouchersCoroutine(): Result<List<VoucherItem>> =
    this.paymentRepository.listVouchers()
