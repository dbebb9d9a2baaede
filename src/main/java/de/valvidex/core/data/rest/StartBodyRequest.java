package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the start request.
 */
public class StartBodyRequest {

    @SerializedName("token")
    public String token;

    @SerializedName("clientInfo")
    public StartBodyClientInfo clientInfo;

    public void setToken(String token) {
        this.token = token;
    }

    public void setClientInfo(StartBodyClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }
}
