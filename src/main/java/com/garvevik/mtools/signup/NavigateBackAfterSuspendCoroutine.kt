/*
 * Resets signup analytics, logs the session out, removes the given fragment when a navigator
 * exists, and clears the login-in-progress flag.
 */
package com.garvevik.mtools.signup

import androidx.fragment.app.Fragment
import com.garvevik.mtools.analytics.AnalyticsDispatcher
import com.garvevik.mtools.signup.analytics.SignupAnalyticsEvent

internal fun MToolsUserSdkCoordinator.NavigateBackAfterSuspendCoroutine(fragment: Fragment) {
    AnalyticsDispatcher.handleEvent(SignupAnalyticsEvent.Reset)
    sessionManager.logOut()
    navigator?.removeFragment(fragment)
    isLoginInProgress = false
}
