/*
 * Runs StartupUserVouchersFetch on Dispatchers.IO and suspends until it finishes, so the startup
 * voucher request does not run on the caller's dispatcher.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.payment.businesslayer.model.VoucherItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartupUserVouchersDeferred(private val viewModel: MToolsSharingMainViewModel) {
    suspend fun load(): List<VoucherItem> = withContext(Dispatchers.IO) {
        StartupUserVouchersFetch(viewModel).fetch()
    }
}
