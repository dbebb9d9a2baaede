package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Settings of the client: whether it runs auto-ident, and where crash and analytics data go.
 */
public class IDnowClientInfoSetting implements Serializable {

    @SerializedName("autoIdent")
    public boolean autoIdent;

    @SerializedName("sentryData")
    public IDnowSentryData sentryData;

    @SerializedName("customLog")
    public IDnowCustomLogData customLog;

    public boolean isAutoIdent() {
        return autoIdent;
    }

    public IDnowSentryData getSentryData() {
        return sentryData;
    }

    public IDnowCustomLogData getCustomLog() {
        return customLog;
    }
}
