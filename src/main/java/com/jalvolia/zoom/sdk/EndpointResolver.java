package com.jalvolia.zoom.sdk;

public final class EndpointResolver {
    public static String resolve(String endpoint) {
        return endpoint == null ? "" : endpoint;
    }
}
