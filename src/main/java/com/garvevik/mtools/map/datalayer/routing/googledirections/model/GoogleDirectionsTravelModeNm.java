package com.garvevik.mtools.map.datalayer.routing.googledirections.model;

import com.google.gson.annotations.SerializedName;

/*
* This model class is used to define the travel mode of google directions maps api.
*
*/

public enum GoogleDirectionsTravelModeNm {
    @SerializedName("bicycling")
    BIKING("bicycling"),
    @SerializedName("driving")
    DRIVING("driving"),
    @SerializedName("walking")
    WALKING("walking");

    private final String value;

    GoogleDirectionsTravelModeNm(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }


}
