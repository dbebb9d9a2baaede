/*
 * Runs when the signup login flow finishes. It sends the device's current Firebase messaging token
 * to the user repository, then continues the login.
 */
package com.garvevik.mtools.sharing.notification

import android.annotation.SuppressLint
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.sharing.notification.firebase.MToolsSharingPushNotificationService
import com.garvevik.mtools.signup.SignupFeature
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handler that is executed after the login flow ends.
 */
internal class CustomerLoginCompleteHandler(private val mToolsUserRepositoryProvider: () -> MToolsUserRepository) :
    SignupFeature() {

    companion object {
        private val TAG = LogUtils.getTag(CustomerLoginCompleteHandler::class)
    }

    @SuppressLint("CheckResult")
    override fun onStart(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            // A failed token fetch is ignored, and only Result.Success updates the repository. The
            // repository is looked up through the provider lambda at this point, not when the
            // handler is constructed.
            when (val result = MToolsSharingPushNotificationService.fetchFirebaseToken()) {
                is Result.Success -> mToolsUserRepositoryProvider().updateNotificationToken(result.data)
                else -> Unit
            }

            // Runs after the token attempt whatever its outcome, so a token failure never blocks
            // the login.
            triggerLogin()
        }
    }
}
