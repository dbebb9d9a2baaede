package com.garvevik.mtools.sharing.view.main

import timber.log.Timber

/**
 * Logs at debug level under the view model's tag with a fixed message.
 */
object ConfigRefreshErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.tag(MToolsSharingMainViewModel.TAG)
            .d("Error when refreshing the user config when displaying the payment method screen")
    }
}
