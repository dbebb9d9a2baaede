/*
 * Fetches vouchers through fetchUserVouchersCoroutine, wrapped in retryForResult with a count of
 * 3. A null from getOrNull becomes an empty list, so startup always receives a list.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.core.businesslayer.repository.retryForResult
import com.garvevik.mtools.core.businesslayer.repository.model.getOrNull
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem

internal class StartupUserVouchersFetch(private val viewModel: MToolsSharingMainViewModel) {
    suspend fun fetch(): List<VoucherItem> =
        retryForResult(3) { viewModel.fetchUserVouchersCoroutine() }
            .getOrNull() ?: emptyList()
}
