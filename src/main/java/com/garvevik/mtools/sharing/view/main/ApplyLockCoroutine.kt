/*
 * Gets an app-lock coordinator from its provider, sets the unlock callback and the error type on
 * it, then passes it to applyCoordinator.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.core.ui.views.fragments.applock.ErrorType

suspend fun MToolsSharingMainViewModel.applyLockCoroutine(
    onUnlocked: () -> Unit,
    errorType: ErrorType
) {
    val lockCoordinator = this.appLockCoordinatorProvider.get()

    lockCoordinator.setOnUnlocked(onUnlocked)
    lockCoordinator.setErrorType(errorType)
    this.applyCoordinator(lockCoordinator)
}
