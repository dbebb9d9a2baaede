/*
 * Business-side server error codes that callers handle; UNKNOWN stands for a missing network code.
 */
package com.garvevik.mtools.core.errorhandling.model.business;

public enum MToolsServerErrorCode {
    UNKNOWN_TENANT,
    MISSING_PARAMETER,
    FORBIDDEN,
    CLIENT_ROLE_MISMATCH,
    WRONG_SIGNUP_CLIENT,
    NOT_FOUND,
    VALIDATION_FAILED,
    INVALID_SERVICE_AREA,
    INVALID_VOUCHER,
    UNAUTHORIZED,
    OUTDATED_CLIENT,
    SERVICE_MAINTENANCE,
    STOPS_RULE_VIOLATION,
    UNKNOWN
}
