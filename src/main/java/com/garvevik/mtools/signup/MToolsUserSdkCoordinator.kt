package com.garvevik.mtools.signup

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import com.garvevik.mtools.core.ui.views.fragments.applock.ErrorType
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeature
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser
import com.garvevik.mtools.signup.businesslayer.repository.model.UserAccountDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.UserProfileDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.withAccountDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.withAccountFeatures
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import timber.log.Timber

class MToolsUserSdkCoordinator {
    // Waits off the main thread, then runs the callback on the main thread
    private suspend fun withDelay(callback: () -> Unit) {
        withContext(Dispatchers.IO) {
            delay(500L)
        }
        // The callback always runs on Main, whatever dispatcher the caller used.
        withContext(Dispatchers.Main) {
            callback.invoke()
        }
    }

    private fun handleRegistrationResult(
        result: Result<UserAccountDetails>,
        flags: Flags,
        dispatchLogin: (() -> Unit)?
    ) {
        when (result) {
            is Result.Success -> dispatchUserAccountDetails(result.value, flags)
            is Result.Error -> {
                val e = result.exception
                if (flags.contains(Flags.Bit8Flags)) {
                    // With Bit8Flags set, only a network error whose server code is UNAUTHORIZED
                    // logs the user out. Every other failure, including non-network exceptions,
                    // shows the seamless-login app lock instead.
                    if (e is MToolsNetworkException && e.serverErrorCode == MToolsServerErrorCode.UNAUTHORIZED) dispatchLogout()
                    else dispatchShowAppLockForError("mtools::id::APP_LOCK_SCREEN_ID_SEAMLESS_LOGIN_NO_INTERNET", e, flags)
                } else dispatchLogin?.invoke()
            }
        }
    }

    private fun handleAccountFeaturesResult(
        result: Result<List<AccountFeature>>,
        onError: ((Throwable) -> Unit)?,
        onSuccess: ((List<AccountFeature>) -> Unit)?
    ) {
        when (result) {
            is Result.Success -> {
                // The features are stored on the complete user before onSuccess runs, so the
                // callback already sees the updated user.
                setCompleteUser(getCompleteUser().withAccountFeatures(result.value))
                onSuccess?.invoke(result.value)
            }

            is Result.Error -> onError?.invoke(result.exception)
        }
    }

    private fun handleAccountDetailsResult(
        result: Result<UserAccountDetails>,
        onError: (Throwable) -> Unit
    ) {
        when (result) {
            is Result.Success -> {
                // The details must be stored before the dynamic screen is shown. A failure there
                // reaches the same onError as a failed fetch.
                setCompleteUser(getCompleteUser().withAccountDetails(result.value))
                showDynamicScreen(Flags.Bit1Flags, onError = onError)
            }

            is Result.Error -> onError.invoke(result.exception)
        }
    }

    private fun applyCompleteUser(completeUser: CompleteUser, flags: Flags) {
        setCompleteUser(completeUser)
        // The user dispatched is read back after it is stored, not the argument itself.
        dispatchUserLoggedIn(flags, getCompleteUser())
    }

    private fun logFillProfileError(
        error: Result.Error,
        flags: Flags,
        features: List<AccountFeature>
    ) {
        Timber.tag(TAG)
            .o(error.exception, "Error occurred when fillUserProfileBasedOnAccountFeatures")
        dispatchShowAppLock(
            "mtools::id::APP_LOCK_SCREEN_ID_FILL_USER_DETAILS_BASED_ON_FEATURES_BEFORE_LOGIN_COMPLETE",
            FillUserProfileAppLockDataWrapper(flags, features),
            ErrorType.SOMETHING_WENT_WRONG
        )
    }

    private suspend fun fetchUserProfileDetails(): Result<UserProfileDetails> = getUserRepository().getUserProfileDetails()

    private suspend fun fetchUserInvoiceDetails(): Result<UserInvoiceDetails> = getUserRepository().getUserInvoiceDetails()
}
