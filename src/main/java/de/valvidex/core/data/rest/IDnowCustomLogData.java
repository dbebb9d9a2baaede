package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Analytics settings of the client: the app key and the server the insights events go to.
 */
public class IDnowCustomLogData implements Serializable {

    @SerializedName("appKey")
    public String appKey;

    @SerializedName("serverURL")
    public String serverURL;

    public String getAppKey() {
        return appKey;
    }

    public String getServerURL() {
        return serverURL;
    }
}
