package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the outer request that will be sent to the server to retrieve the scheduling configuration data from the server
 */
public final class QuerySchedulingConfigNm {
    /**
     * The body nests the scheduling query under a single query field.
     */
    private QuerySchedulingConfigRequestBodyNm query;
}
