package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Device and SDK details sent with the start request.
 */
public class StartBodyClientInfo {

    @SerializedName("language")
    public final String language;
    @SerializedName("locale")
    public final String locale;
    @SerializedName("screenX")
    public final String screenX;
    @SerializedName("screenY")
    public final String screenY;
    @SerializedName("sdkVersion")
    public final String sdkVersion;
    @SerializedName("appVersion")
    public final String appVersion;
    @SerializedName("appName")
    public final String appName;
    @SerializedName("vendor")
    public final String vendor;
    @SerializedName("osVersion")
    public final String osVersion;
    @SerializedName("flash")
    public final boolean flash;
    @SerializedName("networkType")
    public final String networkType;
    @SerializedName("sdkInt")
    public final String sdkInt;
    @SerializedName("model")
    public final String model;

    public StartBodyClientInfo(String language, String locale, String screenX, String screenY,
                               String sdkVersion, String appVersion, String appName, String vendor,
                               String osVersion, boolean flash, String networkType, String sdkInt,
                               String model) {
        this.language = language;
        this.locale = locale;
        this.screenX = screenX;
        this.screenY = screenY;
        this.sdkVersion = sdkVersion;
        this.appVersion = appVersion;
        this.appName = appName;
        this.vendor = vendor;
        this.osVersion = osVersion;
        this.flash = flash;
        this.networkType = networkType;
        this.sdkInt = sdkInt;
        this.model = model;
    }
}
