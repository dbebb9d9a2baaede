/*
 * Watches every HTTP exchange and notifies registered handlers about network failures and about
 * the status codes for outdated client, unauthorized and service maintenance. intercept forwards
 * the request unchanged, and a network IOException is reported and then rethrown. A matching
 * status code triggers the matching callback on every handler, and the response is still returned
 * untouched. Handlers are registered and unregistered at any time through addErrorHandler and
 * removeErrorHandler.
 */
package com.garvevik.mtools.core.network

import com.garvevik.mtools.core.errorhandling.isTransientNetworkError
import com.garvevik.mtools.core.errorhandling.model.business.MToolsHttpErrorCode
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

class ErrorResponseInterceptor : Interceptor {

    /**
     * Copy-on-write, so handlers can be added or removed while intercept iterates on network
     * threads; each forEach walks a snapshot.
     */
    private val errorHandlers = CopyOnWriteArrayList<ErrorHandler>()

    interface ErrorHandler {

        fun onUnauthorized()
        // Default body does nothing, so implementers only override it if they care about
        // connectivity errors.
        fun onNetworkError(throwable: Throwable) = Unit
        fun onServiceMaintenance()
        fun onOutdatedClient()
    }

    companion object {

        private val ERROR_CODES = arrayOf(
            MToolsHttpErrorCode.OUTDATED_CLIENT,
            MToolsHttpErrorCode.UNAUTHORIZED,
            MToolsHttpErrorCode.SERVICE_MAINTENANCE
        )

        fun isErrorCode(integer: Int?): Boolean {
            return ERROR_CODES.any { it.errorCodeValue == integer }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        Timber.d("Headers interceptor intercept: " + chain.request())

        val requestBuilder = chain.request().newBuilder()
        val response = try {
            chain.proceed(requestBuilder.build())
        } catch (e: IOException) {
            // Only transient errors are reported, but every IOException is rethrown so the call
            // still fails for its caller.
            if (isTransientNetworkError(e)) {
                errorHandlers.forEach { it.onNetworkError(e) }
            }
            throw e
        }
        val statusCode = response.code

        // The handlers are only notified; the response, including its error status, is returned to
        // the caller as is.
        if (isErrorCode(statusCode)) {
            when (MToolsHttpErrorCode.fromErrorCodeValue(statusCode)) {
                MToolsHttpErrorCode.OUTDATED_CLIENT -> errorHandlers.forEach { it.onOutdatedClient() }
                MToolsHttpErrorCode.SERVICE_MAINTENANCE -> errorHandlers.forEach { it.onServiceMaintenance() }
                MToolsHttpErrorCode.UNAUTHORIZED -> errorHandlers.forEach { it.onUnauthorized() }
                else -> Timber.d("MToolsErrorResponseInterceptor: ignored error with code: $statusCode")
            }
        }

        return response
    }

    fun addErrorHandler(errorHandler: ErrorHandler) {
        // An already registered handler (by equals) is ignored, so it is not called twice per
        // event.
        if (!errorHandlers.contains(errorHandler)) {
            errorHandlers.add(errorHandler)
        }
    }

    fun removeErrorHandler(errorHandler: ErrorHandler) {
        errorHandlers.remove(errorHandler)
    }
}
