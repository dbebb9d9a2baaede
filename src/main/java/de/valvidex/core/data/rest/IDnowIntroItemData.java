package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One intro slide: a message key for its title and the address of its image.
 */
public class IDnowIntroItemData implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("image")
    public String image;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
