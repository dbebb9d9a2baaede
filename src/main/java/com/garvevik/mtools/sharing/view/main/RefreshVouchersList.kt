/*
 * Loads vouchers through RefreshVouchersFetch, wrapped in retryForResult with a count of 3. When
 * getOrNull yields null, the caller gets an empty list instead.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.core.businesslayer.repository.retryForResult
import com.garvevik.mtools.core.businesslayer.repository.model.getOrNull
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem

internal class RefreshVouchersList(private val viewModel: MToolsSharingMainViewModel) {
    suspend fun load(): List<VoucherItem> =
        retryForResult(3) { RefreshVouchersFetch(viewModel).fetch() }
            .getOrNull() ?: emptyList()
}
