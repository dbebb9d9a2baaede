package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the start request; the session key is used for the resources and the session.
 */
public class IDnowStartResponse extends IDnowBaseResponse {

    @SerializedName("sessionKey")
    public String sessionKey;

    public String getSessionKey() {
        return sessionKey;
    }
}
