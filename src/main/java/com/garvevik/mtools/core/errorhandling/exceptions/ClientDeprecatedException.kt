package com.garvevik.mtools.core.errorhandling.exceptions

/**
 * exception thrown for outdated client
 */
class ClientDeprecatedException(throwable: Throwable) : Exception(throwable)
