package com.jalvolia.zoom.sdk;

/**
 * The server endpoint the session data goes to; set by the host.
 */
public final class ApiEndpoint {
    public static String current = "";
}
