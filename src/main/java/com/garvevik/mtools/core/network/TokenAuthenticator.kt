/*
 * Answers HTTP 401 responses by retrying with a fresh access token. When the stored token matches
 * the one the failed request sent, it refreshes that token through the refresh endpoint, saves the
 * new credentials and retries with the new token. When they differ, another request has already
 * refreshed the token, so it retries with the stored token. A single lock shared by all instances
 * makes concurrent 401s refresh one at a time.
 */
package com.garvevik.mtools.core.network

import com.garvevik.mtools.core.network.model.RefreshAccessTokenRequestNm
import com.garvevik.mtools.core.session.AuthSessionManager
import com.garvevik.mtools.core.session.model.AppCredentials
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import timber.log.Timber
import java.util.concurrent.locks.ReentrantLock

/**
 * Internal authenticator that implements OkHttp's [Authenticator]
 */
class TokenAuthenticator(
    retrofit: Retrofit,
    private val sessionManager: AuthSessionManager
) : Authenticator {

    companion object {
        private val TAG = TokenAuthenticator::class.java.simpleName
        /**
         * Held in the companion object, so all instances serialize refreshes on the same lock.
         */
        private val refreshLock = ReentrantLock()
    }

    private val refreshService: RefreshTokenService = retrofit.create(RefreshTokenService::class.java)

    override fun authenticate(route: Route?, response: Response): Request? {
        Timber.tag(TAG).d("Authenticator authenticate: request:" + response.request)
        if (response.code == 401) {
            Timber.tag(TAG).d("Authenticator authenticate is 401")
            // If refresh and new access token has just happened in the meantime, recall endpoint with current access
            // token and return result
            refreshLock.lock()

            // The failed request's token is compared with the stored one. If the request sent "A"
            // and "A" is stored, a refresh runs; if "B" is stored, the request is retried with
            // "B".
            val header = response.request.header("Authorization")

            Timber.tag(TAG).d("Authenticator authenticate is 401")

            val accessToken = sessionManager.getAccessToken() ?: ""

            return if (header == accessToken) {

                val refreshToken = sessionManager.getRefreshToken() ?: ""
                // Release the lock even when the refresh call fails
                val newAccessToken = try {
                    refreshAccessToken(refreshToken)
                } finally {
                    // Released in finally so a throwing refresh call does not leave later 401s
                    // blocked.
                    refreshLock.unlock()
                }

                // A failed refresh gives null, which tells OkHttp to stop retrying and return the
                // 401.
                newAccessToken?.let {
                    withAuthHeader(response, newAccessToken)
                }
            } else {
                refreshLock.unlock()

                withAuthHeader(response, accessToken)
            }
        } else {
            Timber.tag(TAG).d("Authenticator authenticate not 401, return null")

            // For any other code no retry request is built.
            return null
        }
    }

    private fun refreshAccessToken(refreshToken: String): String? {
        // Refresh to new access token
        val refreshExecution = refreshService.refreshAccessToken(RefreshAccessTokenRequestNm(refreshToken)).execute()

        val body = refreshExecution.body()
        // Only a 200 with a parsed body counts as success; other codes or an empty body give null.
        return if (refreshExecution.code() == 200 && body != null) {
            Timber.tag(TAG).d("Authenticator refresh token successfully consumed to produce a refresh access token")

            // The existing refresh token is kept alongside the new access token and its expiry.
            val appCredentials = AppCredentials(body.accessToken, refreshToken, body.expiresIn)

            // Save the new access token
            sessionManager.saveAppCredentials(appCredentials)

            body.accessToken
        } else {
            Timber.tag(TAG).d("Authenticator refresh token unsuccessfully consumed, no valid access token retrieved")
            null
        }
    }

    private fun withAuthHeader(response: Response, accessToken: String): Request {
        // header replaces any Authorization value already on the request, and the token is set
        // exactly as stored.
        val request = response.request.newBuilder()
            .header("Authorization", accessToken)
            .build()

        return request
    }
}
