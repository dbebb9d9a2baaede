package com.garvevik.mtools.core.network

import com.garvevik.mtools.core.errorhandling.exceptions.DeprecatedApiException
import io.sentry.Sentry
import io.sentry.SentryEvent
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor is private, so instances are created only through Builder.
 */
class HeadersInterceptor private constructor(headers: Map<String, String>, private val reportDeprecated: Boolean) : Interceptor {

    /**
     * The builder's map is copied into a concurrent map because setAuthorization and
     * removeAuthorization can run while requests iterate it. A request may therefore see a header
     * change partway through.
     */
    private val headers = ConcurrentHashMap(headers)

    companion object {

        private fun formatVersion(name: String, version: String): String {
            // Example: ("shop", "1.2") gives "shop/1.2".
            return "$name/$version"
        }
    }

    /**
     * Adds the default headers to the request, checks if the "X-Deprecated" header is available in the response
     * and reports it to Sentry
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // Add the default headers to the request
        Timber.d("Headers interceptor intercept: " + chain.request())
        val requestBuilder = chain.request().newBuilder()
        for ((key, value) in headers) {
            requestBuilder.addHeader(key, value)
        }

        // Execute the request with default headers added
        val response = chain.proceed(requestBuilder.build())
        val deprecatedHeader = response.headers["X-Deprecated"]

        // Report deprecated api usages
        if (!deprecatedHeader.isNullOrEmpty() && reportDeprecated) {
            val deprecatedThrowable = DeprecatedApiException(response.request.method, response.request.url.toString(), deprecatedHeader)
            // Capture and send the deprecated exception to sentry
            Sentry.captureEvent(SentryEvent(deprecatedThrowable), Date())
        }

        // Return the response
        return response
    }

    /**
     * Remove the authorization header from future requests
     */
    fun removeAuthorization() {
        headers.remove("Authorization")
    }

    /**
     * Add the authorization header to future requests
     */
    fun setAuthorization(auth: String) {
        // This affects only requests intercepted after the call. Requests already past intercept
        // keep the old value.
        headers["Authorization"] = auth
    }

    /**
     * Add an X-Client-Version header with the client name and client version
     */
    fun addClientVersion(clientName: String, versionName: String) {
        // This overwrites any value set through Builder.clientVersion.
        headers["X-Client-Version"] = formatVersion(clientName, versionName)
    }

    class Builder {

        /**
         * Insertion order is kept here but lost in the ConcurrentHashMap copy made by build.
         */
        private val headers: MutableMap<String, String> = LinkedHashMap()
        private var reportDeprecated: Boolean = true

        fun build(): HeadersInterceptor {
            // Each build copies the current headers, so later Builder calls do not change an
            // interceptor that is already built.
            return HeadersInterceptor(headers, reportDeprecated)
        }

        /**
         * Use the provided locale for the Accept-Language header
         */
        fun acceptLanguage(locale: Locale): Builder {
            // Example: Locale("nl", "BE") gives "nl-BE".
            val acceptLanguage = locale.toLanguageTag()
            headers["Accept-Language"] = acceptLanguage
            return this
        }

        /**
         * Add an X-Client-Version header with the client name and client version
         */
        fun clientVersion(clientName: String, versionName: String): Builder {
            headers["X-Client-Version"] = formatVersion(clientName, versionName)
            return this
        }

        fun reportDeprecated(enabled: Boolean): Builder {
            this.reportDeprecated = enabled
            return this
        }
    }
}
