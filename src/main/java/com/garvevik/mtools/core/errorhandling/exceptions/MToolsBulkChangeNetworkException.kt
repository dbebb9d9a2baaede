package com.garvevik.mtools.core.errorhandling.exceptions

import com.garvevik.mtools.core.errorhandling.model.business.MToolsErrorViolatedRule
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode

/**
 * exception thrown for network issues of bulk changes
 *
 * @param collectionErrors nested maps of error messages
 */
class MToolsBulkChangeNetworkException(cause: Throwable? = null, statusCode: Int = -1, message: String? = null, serverErrorCode: MToolsServerErrorCode? = null, description: String? = null, violatedRule: MToolsErrorViolatedRule? = null, val collectionErrors: Map<String, Map<String, List<String>>>? = null): AbstractMToolsNetworkException(cause, statusCode, message, serverErrorCode, description, violatedRule)
