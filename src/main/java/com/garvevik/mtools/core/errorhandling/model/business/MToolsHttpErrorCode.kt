package com.garvevik.mtools.core.errorhandling.model.business

/**
 * Enumeration of known HTTP error codes
 */
enum class MToolsHttpErrorCode(val errorCodeValue: Int) {
    /**
     * Any 400 response is read as UNKNOWN_TENANT, whatever its actual cause.
     */
    UNKNOWN_TENANT(400),
    FORBIDDEN(403),
    NOT_FOUND(404),
    INVALID_INPUT(422),
    INTERNAL_SERVER_ERROR(500),
    UNAUTHORIZED(401),
    OUTDATED_CLIENT(410),
    SERVICE_MAINTENANCE(503);

    companion object {

        /**
         * This function returns the HTTP error code type represented by an integer value, or null if there is none
         *
         * @param  value The value to convert to [MToolsHttpErrorCode]
         */
        fun fromErrorCodeValue(value: Int) : MToolsHttpErrorCode? {
            // Keep this table in step with each constant's errorCodeValue. A code listed only in
            // the enum still returns null here, as does any unknown code.
            return when (value) {
                400 -> UNKNOWN_TENANT
                401 -> UNAUTHORIZED
                403 -> FORBIDDEN
                404 -> NOT_FOUND
                410 -> OUTDATED_CLIENT
                422 -> INVALID_INPUT
                500 -> INTERNAL_SERVER_ERROR
                503 -> SERVICE_MAINTENANCE
                else -> null
            }
        }
    }
}
