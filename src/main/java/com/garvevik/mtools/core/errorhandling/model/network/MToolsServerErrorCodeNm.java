/*
 * Lists the server error codes the client recognizes, each bound by Gson's @SerializedName to the
 * exact snake_case string sent in the JSON payload.
 */
package com.garvevik.mtools.core.errorhandling.model.network;

import com.google.gson.annotations.SerializedName;

public enum MToolsServerErrorCodeNm {
    /**
     * Gson matches on the annotation string, not the constant name, so editing a string changes
     * which JSON value maps here, while a JSON value with no matching string deserializes to null.
     */
    @SerializedName("unknown_tenant")
    UNKNOWN_TENANT,
    @SerializedName("missing_parameter")
    MISSING_PARAMETER,
    @SerializedName("forbidden")
    FORBIDDEN,
    @SerializedName("not_found")
    NOT_FOUND,
    @SerializedName("validation_failed")
    VALIDATION_FAILED,
    @SerializedName("invalid_service_area")
    INVALID_SERVICE_AREA,
    @SerializedName("client_role_mismatch")
    CLIENT_ROLE_MISMATCH,
    @SerializedName("wrong_signup_client")
    WRONG_SIGNUP_CLIENT,
    @SerializedName("invalid_voucher")
    INVALID_VOUCHER,
    @SerializedName("unauthorized")
    UNAUTHORIZED,
    @SerializedName("outdated_client")
    OUTDATED_CLIENT,
    @SerializedName("service_maintenance")
    SERVICE_MAINTENANCE,
    @SerializedName("stops_rule_violation")
    STOPS_RULE_VIOLATION
}
