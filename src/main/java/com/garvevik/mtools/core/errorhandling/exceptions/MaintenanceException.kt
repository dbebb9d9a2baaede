package com.garvevik.mtools.core.errorhandling.exceptions

/**
 * exception thrown for system maintenance
 */
class MaintenanceException(throwable: Throwable) : Exception(throwable)
