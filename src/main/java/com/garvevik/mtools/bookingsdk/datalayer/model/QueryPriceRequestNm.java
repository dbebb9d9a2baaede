package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the request that will be sent to the server to retrieve the price data from a new order.
 */
public final class QueryPriceRequestNm {
    /**
     * The body nests the price query under a single query field.
     */
    private QueryPriceRequestBodyNm query;
}
