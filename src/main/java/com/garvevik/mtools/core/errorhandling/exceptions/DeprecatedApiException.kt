package com.garvevik.mtools.core.errorhandling.exceptions

/**
 * exception thrown for deprecated service calls
 */
class DeprecatedApiException(methodType:String, endpoint: String, backendMessage: String?) : Exception("Deprecated API ($methodType $endpoint) used. Backend message: $backendMessage")
