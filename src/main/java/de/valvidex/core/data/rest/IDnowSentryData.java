package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Crash reporting addresses per platform.
 */
public class IDnowSentryData implements Serializable {

    @SerializedName("iDnowDNS")
    public IDnowDNS iDnowDNS;

    public IDnowDNS getiDnowDNS() {
        return iDnowDNS;
    }

    public static class IDnowDNS implements Serializable {

        @SerializedName("androidDNS")
        public String androidDNS;

        public String getAndroidDNS() {
            return androidDNS;
        }
    }
}
