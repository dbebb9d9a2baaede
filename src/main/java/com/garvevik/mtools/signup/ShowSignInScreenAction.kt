/*
 * Handles a failed user-details fetch on the sign-in path: stops the sign-in screen's loading
 * state, then shows the failure message through the navigator if one is set.
 */
package com.garvevik.mtools.signup

import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.signup.screens.signin.SignInFragment

internal class ShowSignInScreenAction(val coordinator: MToolsUserSdkCoordinator) : () -> Unit {

   override fun invoke() {
      // Skipped if the sign-in screen isn't shown
      (coordinator.navigator?.findFragment(LogUtils.getTag(SignInFragment::class)) as? SignInFragment)?.resetLoading()
      coordinator.navigator?.displayMessage(SignUpStrings.SIGNUP_FAILED_TO_FETCH_USER_DETAILS)
   }

}
