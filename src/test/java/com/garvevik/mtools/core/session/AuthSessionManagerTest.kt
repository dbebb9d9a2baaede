package com.garvevik.mtools.core.session

import com.garvevik.mtools.core.network.HeadersInterceptor
import com.garvevik.mtools.core.session.crypto.CryptoManager
import com.garvevik.mtools.core.session.crypto.storage.PreferencesStorage
import com.garvevik.mtools.core.session.model.AppCredentials
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthSessionManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun startSession() =
        AuthSessionManager(CryptoManager(context, PreferencesStorage(context)), HeadersInterceptor.Builder().build())

    @Test
    fun keepsTheCredentialsEncryptedAcrossRestartsUntilLogOut() {
        startSession().saveAppCredentials(AppCredentials("access-1", "refresh-1", 3600))
        assertNotEquals("access-1", PreferencesStorage(context).get("prefs::access_token"))

        val restarted = startSession()
        assertTrue(restarted.isLoggedIn())
        assertEquals("access-1", restarted.getAccessToken())
        assertEquals("refresh-1", restarted.getRefreshToken())

        restarted.logOut()
        val afterLogOut = startSession()
        assertFalse(afterLogOut.isLoggedIn())
        assertNull(afterLogOut.getAccessToken())
        assertNull(PreferencesStorage(context).get("prefs::access_token_expiry"))
    }

    @Test
    fun credentialsThatCanNoLongerBeDecryptedEndTheSession() {
        startSession().saveAppCredentials(AppCredentials("access-1", "refresh-1", 3600))
        File(context.noBackupFilesDir, "com.mtools.authentication.key.key").delete()

        val restarted = startSession()
        assertFalse(restarted.isLoggedIn())
        assertNull(restarted.getAccessToken())
    }
}
