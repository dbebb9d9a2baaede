package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the data returned from an endpoint to create a pre-authorization.
 */
public final class PaymentIntentNm {
    private String id;
    /**
     * Returned together with id by the pre-authorization endpoint.
     */
    private String clientSecret;
}
