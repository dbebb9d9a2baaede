package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the request that will be sent to the server to retrieve the configuration data from the server.
 */
public final class QueryHailingConfigNm {
    /**
     * The body nests the request under a single query field.
     */
    private QueryHailingConfigRequestBodyNm query;
}
