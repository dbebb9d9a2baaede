package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Wrapper object for a client's information,
 * including its settings.
 */
public class IDnowClientInfo extends IDnowBaseResponse implements Serializable {

    /**
     * Filled from the JSON key "settings"; Gson leaves it null when the key is absent.
     */
    @SerializedName("settings")
    public IDnowClientInfoSetting clientSetting;

    public IDnowClientInfoSetting getClientSetting() {
        return clientSetting;
    }
}
