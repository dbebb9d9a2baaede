package com.garvevik.mtools.core.errorhandling.exceptions

import com.garvevik.mtools.core.errorhandling.model.business.MToolsErrorViolatedRule
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode

/**
 * exception thrown for general network issues
 *
 * @param errors map of property name -> list of error messages  (e.g. ["name" -> ["mandatory", "too long"]])
 */
class MToolsNetworkException(cause: Throwable? = null, statusCode: Int = -1, message: String? = null, serverErrorCode: MToolsServerErrorCode? = null, description: String? = null, violatedRule: MToolsErrorViolatedRule? = null, val errors: Map<String, List<String>>? = null): AbstractMToolsNetworkException(cause, statusCode, message, serverErrorCode, description, violatedRule)
