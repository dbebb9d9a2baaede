/*
 * Sealed base for network failures, carrying the HTTP status, optional server error code,
 * description, violated rule and underlying throwable alongside the message.
 */
package com.garvevik.mtools.core.errorhandling.exceptions

import com.garvevik.mtools.core.errorhandling.model.business.MToolsErrorViolatedRule
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode

sealed class AbstractMToolsNetworkException(
    val throwable: Throwable?,
    val statusCode: Int,
    message: String?,
    val serverErrorCode: MToolsServerErrorCode?,
    val description: String?,
    val violatedRule: MToolsErrorViolatedRule?
) : RuntimeException(message) {
}
