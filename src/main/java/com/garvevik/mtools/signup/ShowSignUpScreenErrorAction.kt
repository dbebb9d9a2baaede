/*
 * Handles an error from fetching user details on the sign-up path by stopping the sign-up screen's
 * external loading and showing the failure message. Being a function type, it can be passed
 * straight in as an error callback.
 */
package com.garvevik.mtools.signup

import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.signup.screens.signup.SignUpFragment

internal class ShowSignUpScreenErrorAction(val coordinator: MToolsUserSdkCoordinator) : (Throwable) -> Unit {
   override fun invoke(error: Throwable) {
      // Skipped if the sign-up screen isn't shown
      (coordinator.navigator?.findFragment(LogUtils.getTag(SignUpFragment::class)) as? SignUpFragment)?.onExternalLoadingStopped()
      coordinator.navigator?.displayMessage(SignUpStrings.SIGNUP_FAILED_TO_FETCH_USER_DETAILS)
   }
}
