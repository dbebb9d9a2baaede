package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the resources request: the session key and the wanted language.
 */
public class IDnowResourcesRequest {

    @SerializedName("token")
    public final String token;

    @SerializedName("language")
    public final String language;

    public IDnowResourcesRequest(String token, String language) {
        this.token = token;
        this.language = language;
    }
}
