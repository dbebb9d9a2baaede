package com.jalvolia.zoom.sdk;

import android.content.Context;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the requests to the SDK's server.
 */
public final class ApiRequests {
    public static final class RequestException extends Exception {
        public RequestException(Throwable cause) {
            super(cause);
        }
    }

    public static Request.Builder newRequestBuilder(Context context, String url, Boolean post) throws RequestException {
        try {
            ZoomSessionManager.getInstance(context);
            return new Request.Builder().url(url).header("User-Agent", ZoomSessionManager.buildUserAgent(ZoomSDK.deviceKeyIdentifier));
        } catch (RuntimeException e) {
            throw new RequestException(e);
        }
    }

    public static Request newJsonRequest(Context context, String url, JsonObject body) throws RequestException {
        return newRequestBuilder(context, url, Boolean.TRUE)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8")))
                .build();
    }
}
