/*
 * Business-side stop area rules a request can break; UNKNOWN covers a missing network value.
 */
package com.garvevik.mtools.core.errorhandling.model.business;

public enum MToolsErrorViolatedRule {
    ALL_STOPS_NOT_INSIDE_SERVICE_AREA,
    FIRST_STOP_NOT_INSIDE_SERVICE_AREA,
    FIRST_OR_LAST_STOP_NOT_INSIDE_SERVICE_AREA,
    UNKNOWN
}
