/*
 * Enumerates the stop-placement rules a server error can name as violated. Gson maps each
 * snake_case JSON string to its constant through @SerializedName.
 */
package com.garvevik.mtools.core.errorhandling.model.network;

import com.google.gson.annotations.SerializedName;

public enum MToolsErrorViolatedRuleNm {
    @SerializedName("all_stops_not_inside_service_area")
    ALL_STOPS_NOT_INSIDE_SERVICE_AREA,
    @SerializedName("first_stop_not_inside_service_area")
    FIRST_STOP_NOT_INSIDE_SERVICE_AREA,
    @SerializedName("first_or_last_stop_not_inside_service_area")
    FIRST_OR_LAST_STOP_NOT_INSIDE_SERVICE_AREA
}
