package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Texts, customizations, intro items, animation and font addresses for one language.
 */
public class IDnowResources extends IDnowBaseResponse {

    @SerializedName("messages")
    public Map<String, String> messages;

    @SerializedName("customizations")
    public Map<String, String> customizations;

    @SerializedName("jalvoliaLicense")
    public Map<String, String> jalvoliaLicense;

    @SerializedName("introItems")
    public List<IDnowIntroItemData> introItemDatas;

    @SerializedName("animations")
    public List<String> animations;

    @SerializedName("fonts")
    public List<String> fonts;

    public Map<String, String> getMessages() {
        return messages;
    }

    public Map<String, String> getCustomizations() {
        return customizations;
    }

    public Map<String, String> getJalvoliaLicense() {
        return jalvoliaLicense;
    }

    public List<IDnowIntroItemData> getIntroItemDatas() {
        return introItemDatas;
    }

    public List<String> getAnimations() {
        return animations;
    }

    public List<String> getFonts() {
        return fonts;
    }
}
