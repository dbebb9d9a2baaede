package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Asset messages; only the text for a token this SDK cannot handle is read.
 */
public class IDnowMessagesResponse extends IDnowBaseResponse {

    @SerializedName("wrongSdkMessage")
    public String wrongSdkMessage;

    public String getWrongSdkMessage() {
        return wrongSdkMessage;
    }
}
