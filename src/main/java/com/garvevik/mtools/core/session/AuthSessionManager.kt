/*
 * Keeps the signed-in user's credentials: it caches them in memory, persists them through
 * CryptoManager and copies the access token into the HeadersInterceptor's authorization.
 * Construction registers a callback that clears the session when stored credentials are lost, then
 * loads any stored token and sets the header. The token getters reload from the store whenever the
 * cache is empty. Saving updates the cache and header before persisting, and a CryptoException
 * behind a read or write failure triggers a full log-out.
 */
package com.garvevik.mtools.core.session

import com.garvevik.mtools.core.network.HeadersInterceptor
import com.garvevik.mtools.core.session.crypto.CredentialsManagerException
import com.garvevik.mtools.core.session.crypto.CryptoException
import com.garvevik.mtools.core.session.crypto.CryptoManager
import com.garvevik.mtools.core.session.model.AppCredentials
import timber.log.Timber

class AuthSessionManager(
    private val secureCredentialsStore: CryptoManager,
    private val mToolsHeadersInterceptor: HeadersInterceptor
) {

    /**
     * In-memory copy of the stored credentials. Null means they are not loaded yet or the session
     * was cleared, and the getters then try the store again.
     */
    private var credentials: AppCredentials? = null

    init {
        // Registered before the first read, so the callback is in place when initAccessToken runs.
        secureCredentialsStore.setOnCredentialsLost { clearSession() }
        initAccessToken()
    }

    /**
     * Wipes the cache, the stored credentials and both token timing keys, but leaves the
     * authorization header alone; logOut adds that step.
     */
    private fun clearSession() {
        Timber.tag(TAG).d("clearCredentialsAndTokens")

        credentials = null

        secureCredentialsStore.clearCredentials()
        secureCredentialsStore.remove("prefs::access_token_expiry")
        secureCredentialsStore.remove("prefs::access_token_timestamp")
    }

    private fun loadAppCredentials(): AppCredentials? {
        Timber.tag(TAG).d("getAppCredentials")
        // Checking hasAccessToken first skips the encrypted read entirely when no token is stored.
        return if (!secureCredentialsStore.hasAccessToken()) {
            null
        } else readEncryptedCredentials()
    }

    private fun readEncryptedCredentials(): AppCredentials? {
        Timber.tag(TAG).d("getEncryptedCredentialsFromSecureStorage")

        var credentials: AppCredentials? = null
        // Only CredentialsManagerException is caught. A CryptoException cause logs the user out,
        // any other cause is ignored, and both paths return null.
        try {
            credentials = secureCredentialsStore.readCredentials()
        } catch (e: CredentialsManagerException) {
            if (e.cause is CryptoException) {
                Timber.tag(TAG).d("Stored values were lost, need to log user out")
                logOut()
            }
        }

        return credentials
    }

    @Suppress("SwallowedException")
    private fun initAccessToken() {
        Timber.tag(TAG).d("$this initAccessToken")
        if (!isLoggedIn()) return

        if (secureCredentialsStore.hasAccessToken()) {
            credentials = loadAppCredentials()
        }

        // The header is set only for a non-empty token, so an empty stored token leaves requests
        // without authorization.
        credentials?.accessToken?.let { accessToken ->
            if (accessToken.isNotEmpty()) {
                mToolsHeadersInterceptor.setAuthorization(accessToken)
            }
        }
    }

    private fun saveCredentialsSecurely(credentials: AppCredentials) {
        Timber.tag(TAG).d("saveCredentialsSecurely")

        // Rethrows after a possible log-out, so the caller still sees the failure. With any other
        // cause, the cache and header set in saveAppCredentials stay in place even though the
        // write failed.
        try {
            secureCredentialsStore.saveCredentials(credentials)
        } catch (e: CredentialsManagerException) {
            if (e.cause is CryptoException) {
                Timber.tag(TAG).d("Stored values were lost, need to log user out")
                logOut()
            }
            throw e
        }
    }

    fun getAccessToken(): String? {
        Timber.tag(TAG).d("getAccessToken")
        // Loads lazily and returns null when no token is stored or the read fails.
        if (credentials == null) {
            credentials = loadAppCredentials()
        }
        return credentials?.accessToken
    }

    fun getRefreshToken(): String? {
        Timber.tag(TAG).d("getRefreshToken")
        // Same lazy load as getAccessToken, so calling either one fills the cache for both.
        if (credentials == null) {
            credentials = loadAppCredentials()
        }
        return credentials?.refreshToken
    }


    /**
     * Returns true if an access token exists, false if not
     */
    fun isLoggedIn(): Boolean {
        val hasAccessToken = secureCredentialsStore.hasAccessToken()
        Timber.tag(TAG).d("isLoggedIn. hasAccessToken: $hasAccessToken")
        return hasAccessToken
    }

    /**
     * Clears the stored credentials and removes the authorization header
     */
    fun logOut() {
        Timber.tag(TAG).d("logOut")
        clearSession()
        mToolsHeadersInterceptor.removeAuthorization()
    }

    fun saveAppCredentials(credentials: AppCredentials) {
        Timber.tag(TAG).d("saveAppCredentials")
        // The cache and header are updated before persisting, so requests use the new token even
        // while the secure write is still in progress.
        this.credentials = credentials
        mToolsHeadersInterceptor.setAuthorization(credentials.accessToken)
        saveCredentialsSecurely(credentials)
    }

    companion object {
        /**
         * The simple class name is used as the Timber tag for every log line in this class.
         */
        private val TAG = AuthSessionManager::class.java.simpleName
    }
}
