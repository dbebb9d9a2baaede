/*
 * Converts Throwables from network calls into the app's network exception types. For HTTP errors,
 * the error body is parsed with a lazily built Gson into either a bulk-change model or a regular
 * model. Certain HTTP statuses wrap the cause as a deprecated-client or maintenance exception. A
 * missing or unparseable body falls back to an UNKNOWN server error code. Other IOExceptions
 * become a plain MToolsNetworkException, and anything else maps to null.
 */
package com.garvevik.mtools.core.errorhandling

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garvevik.mtools.core.errorhandling.exceptions.AbstractMToolsNetworkException
import com.garvevik.mtools.core.errorhandling.exceptions.ClientDeprecatedException
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsBulkChangeNetworkException
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.exceptions.MaintenanceException
import com.garvevik.mtools.core.errorhandling.model.business.MToolsHttpErrorCode
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCodeKt.toBusinessErrorCode
import com.garvevik.mtools.core.errorhandling.model.business.MToolsErrorViolatedRuleKt.toBusinessViolatedRule
import com.garvevik.mtools.core.errorhandling.model.network.MToolsBulkChangeErrorResponseNm
import com.garvevik.mtools.core.errorhandling.model.network.MToolsErrorResponseNm
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

/*
 * Functions for mapping network errors (or generally [Throwable]s) to [AbstractMToolsNetworkException] subclasses.
 */

private val GSON_ERROR_BODY_PARSER: Gson by lazy {
    // Built on first use. Its underscore naming makes keys such as error_code fill fields such as
    // errorCode.
    GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()
}

/**
 * Unwraps one MToolsNetworkException level to its throwable. Only unknown hosts and timeouts count
 * as transient, so MToolsNetworkException(SocketTimeoutException) gives true and ConnectException
 * gives false. SocketTimeoutException is an IOException rather than a java.util.concurrent
 * TimeoutException, so both are listed.
 */
fun isTransientNetworkError(e: Throwable?): Boolean {
    val cause = if (e is MToolsNetworkException) e.throwable else e

    return when (cause) {
        null -> false
        is UnknownHostException -> true
        is TimeoutException -> true
        is SocketTimeoutException -> true
        else -> false
    }
}

/**
 * True when the device reached no server at all (unknown host, refused connection); an
 * MToolsNetworkException is unwrapped one level first, and null gives false.
 */
fun Throwable?.isNoInternetError(): Boolean {
    val cause = if (this is MToolsNetworkException) this.throwable else this
    return cause is UnknownHostException || cause is ConnectException
}

/**
 * Reads the error body as a character stream. If there is no body, or if parsing or mapping
 * throws, it returns an UNKNOWN exception that carries this HttpException.
 */
fun HttpException.parseHttpException(isBulkChange: Boolean): AbstractMToolsNetworkException {

    val errorResponseStream = response()?.errorBody()?.charStream()
    if (errorResponseStream != null) {
        try {
            // The status is mapped before parsing so both branches can wrap the cause the same
            // way. For example, a status mapping to OUTDATED_CLIENT makes the cause
            // ClientDeprecatedException(this).
            val mtoolsHttpErrorCode = MToolsHttpErrorCode.fromErrorCodeValue(this.code())

            // The bulk-change body uses a separate model whose collectionErrors take the place of
            // the regular model's errors.
            if (isBulkChange) {
                val mtoolsErrorResponse =
                    GSON_ERROR_BODY_PARSER.fromJson(errorResponseStream, MToolsBulkChangeErrorResponseNm::class.java)
                return MToolsBulkChangeNetworkException(
                    this.wrapByHttpErrorCode(mtoolsHttpErrorCode),
                    this.code(),
                    this.message(),
                    toBusinessErrorCode(mtoolsErrorResponse.errorCode),
                    mtoolsErrorResponse.description,
                    toBusinessViolatedRule(mtoolsErrorResponse.violatedRule),
                    mtoolsErrorResponse.collectionErrors
                )
            } else {
                val mtoolsErrorResponse =
                    GSON_ERROR_BODY_PARSER.fromJson(errorResponseStream, MToolsErrorResponseNm::class.java)
                return MToolsNetworkException(
                    this.wrapByHttpErrorCode(mtoolsHttpErrorCode),
                    this.code(),
                    this.message(),
                    toBusinessErrorCode(mtoolsErrorResponse.errorCode),
                    mtoolsErrorResponse.description,
                    toBusinessViolatedRule(mtoolsErrorResponse.violatedRule),
                    mtoolsErrorResponse.errors
                )
            }
        } catch (t: Throwable) {
            // Any failure during parsing or mapping is logged with the status and swallowed, so
            // execution falls through to the fallback below.
            Timber.e(
                t,
                "Caught throwable when parsing an MTools Error. Network error code: ${this.response()?.code()}"
            )
        }
    }

    return toUnknownNetworkException(this)
}

/**
 * The fallback keeps the raw HttpException as cause, so callers still get its code and message
 * alongside MToolsServerErrorCode.UNKNOWN.
 */
private fun toUnknownNetworkException(e: HttpException) =
    MToolsNetworkException(
        e,
        e.code(),
        e.message(),
        MToolsServerErrorCode.UNKNOWN
    )

/**
 * Only OUTDATED_CLIENT and SERVICE_MAINTENANCE replace the cause. NOT_FOUND, any other code and
 * null return the exception unchanged.
 */
private fun Throwable.wrapByHttpErrorCode(code: MToolsHttpErrorCode?): Throwable {
    return when (code) {
        MToolsHttpErrorCode.OUTDATED_CLIENT -> ClientDeprecatedException(this)
        MToolsHttpErrorCode.SERVICE_MAINTENANCE -> MaintenanceException(this)
        MToolsHttpErrorCode.NOT_FOUND -> this
        else -> this
    }
}

/**
 * An HttpException gets body parsing, and any other IOException gets a bare MToolsNetworkException
 * around it. Other types and null give null. isBulkChange defaults to false, which selects the
 * regular error model.
 */
fun Throwable?.toMToolsNetworkException(isBulkChange: Boolean = false): AbstractMToolsNetworkException? {
    return when (this) {
        is HttpException -> this.toMToolsNetworkExceptionFromHttp(isBulkChange)
        is IOException -> MToolsNetworkException(this)
        else -> null
    }
}

/**
 * A null receiver yields an MToolsNetworkException built with no arguments, not null.
 */
fun HttpException?.toMToolsNetworkExceptionFromHttp(isBulkChange: Boolean): AbstractMToolsNetworkException =
    if (this == null) MToolsNetworkException() else this.parseHttpException(isBulkChange)


/**
 * Returns null for a null map, a missing key or an empty list, and throws when the key is present
 * but mapped to null. Otherwise it joins the values with ';' and uppercases the first character,
 * so ["gzip", "br"] gives "Gzip;br".
 */
fun joinHeaderValues(headers: Map<String, List<String>>?, key: String): String? =
    headers?.let {
        // The elvis branch separates a missing key from a key mapped to null. Because let is
        // inline, return null here exits the whole function.
        val headerValues = headers[key] ?: if (headers.containsKey(key)) {
            throw IllegalArgumentException("MTools Throw if null. ")
        } else {
            return null
        }

        // reduce throws on an empty list, so this check must come before the join.
        if (headerValues.isEmpty()) {
            return null
        }

        // Make sure the first letter is always capitalised
        headerValues
            .reduce { acc, value -> "$acc;$value" }
            .replaceFirstChar { it.uppercaseChar() }
    }
