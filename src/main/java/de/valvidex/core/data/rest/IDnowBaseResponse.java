package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common part of the REST responses: the short name of the client the identification belongs to.
 */
public class IDnowBaseResponse implements Serializable {

    @SerializedName("shortname")
    public String shortname;

    public String getShortname() {
        return shortname;
    }
}
