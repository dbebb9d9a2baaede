/*
 * Records per vehicle type whether its tutorial was seen, by storing 1 under a key built from the
 * type, with every prefs access run on the IO dispatcher.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrefsRepository(
        private val prefs: SharedPrefsHelper
) {

    suspend fun setTutorialViewed(vehicleType: String) = withContext(Dispatchers.IO) {
        val key = String.format("prefs:show_tutorial-%s", vehicleType)
        prefs.putInt(key, 1)
    }

    suspend fun shouldShowTutorial(vehicleType: String): Boolean = withContext(Dispatchers.IO) {
        val key = String.format("prefs:show_tutorial-%s", vehicleType)
        // Only a stored 1 hides the tutorial; any other value shows it.
        return@withContext prefs.getInt(key) != 1
    }

    companion object
}
