/*
 * Signs the user out through the repository, then runs the navigate-back cleanup on the main
 * thread.
 */
package com.garvevik.mtools.signup

import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MToolsUserSdkCoordinator.MoveBackCoroutine(fragment: Fragment) {
   mToolsUserRepository.signOut()
   withContext(Dispatchers.Main) {
       NavigateBackAfterSuspendCoroutine(fragment)
   }
}
