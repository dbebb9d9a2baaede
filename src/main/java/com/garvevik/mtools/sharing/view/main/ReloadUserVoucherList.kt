/*
 * Reloads vouchers through ReloadVoucherFetch, wrapped in retryForResult with a count of 3. Unlike
 * the refresh path, it returns null when getOrNull gives no value.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.core.businesslayer.repository.retryForResult
import com.garvevik.mtools.core.businesslayer.repository.model.getOrNull
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem

internal class ReloadUserVoucherList(private val viewModel: MToolsSharingMainViewModel) {
    suspend fun reload(): List<VoucherItem>? = retryForResult(3) {
        ReloadVoucherFetch(viewModel).fetch()
    }.getOrNull()
}
