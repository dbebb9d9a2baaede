/*
 * Loads the main screen's startup data by running four view-model requests at the same time in the
 * caller's coroutine scope. It waits for all four, builds InitialData from the results and hands
 * it to the view model. Any exception from starting or awaiting the requests is logged and passed
 * to handleError.
 */
package com.garvevik.mtools.sharing.view.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import timber.log.Timber

internal class LaunchStartupRequests(private val viewModel: MToolsSharingMainViewModel) {
    /**
     * This is an extension on CoroutineScope, so the async children belong to the caller's scope
     * and the caller must supply a scope as receiver.
     */
    suspend fun CoroutineScope.run() {
        try {
            val bookingsDeferred = async { viewModel.fetchBookingsCoroutine() }
            val tutorialDeferred = async { viewModel.fetchTutorialStatusCoroutine() }
            val userConfigDeferred = async { viewModel.fetchUserConfigCoroutine() }
            val userVouchersDeferred = async { StartupUserVouchersDeferred(viewModel).load() }

            // All four requests are already running, so awaiting them in this order does not
            // serialise the work. The total time follows the slowest request.
            val bookings = bookingsDeferred.await()
            val userConfiguration = userConfigDeferred.await()
            val shouldShowTutorial = tutorialDeferred.await()
            val userVouchers = userVouchersDeferred.await()

            val initialData = MToolsSharingMainViewModel.InitialData(
                bookings = bookings,
                userConfig = userConfiguration,
                shouldShowTutorial = shouldShowTutorial,
                userVoucherList = userVouchers
            )
            viewModel.initialized = true
            viewModel.consumeInitialData(initialData)
        } catch (throwable: Throwable) {
            Timber.tag(MToolsSharingMainViewModel.TAG)
                .e(throwable, "failed to fetching initial data in launchStartupRequests")
            // Failure of any single request skips initialized and consumeInitialData
            // entirely.
            viewModel.handleError(throwable)
        }
    }
}
