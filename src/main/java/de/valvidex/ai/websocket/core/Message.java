/*
 * Holds an info message as text keys and parameters for the title and the description, plus how
 * long to show it. It is a mutable bean that Jackson maps through its public fields, setters and
 * no-argument constructor. Code can also create one from a title key alone.
 */
package de.valvidex.ai.websocket.core;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Message key to display users an info text. The message includes a display
 * duration, how long the message should be visible.
 */
public class Message {

    @JsonProperty("description_key")
    public String descriptionKey;
    @JsonProperty("description_params")
    public List<String> descriptionParams;
    /**
     * The unit is not fixed here. The value is a plain int that stays 0 when it is never set,
     * whether the message comes from either constructor or from JSON that lacks the key.
     */
    @JsonProperty("display_duration")
    public int displayDuration;
    @JsonProperty("title_key")
    public String titleKey;
    @JsonProperty("title_params")
    public List<String> titleParams;

    /**
     * Sets only the title key; the description key and both lists stay null, and the display
     * duration stays 0.
     */
    public Message(String titleKey) {
        this.titleKey = titleKey;
    }

    public String getDescriptionKey() {
        return descriptionKey;
    }

    public List<String> getDescriptionParams() {
        return descriptionParams;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public List<String> getTitleParams() {
        return titleParams;
    }

    public void setDescriptionKey(String descriptionKey) {
        this.descriptionKey = descriptionKey;
    }

    public void setDescriptionParams(List<String> descriptionParams) {
        this.descriptionParams = descriptionParams;
    }

    public void setDisplayDuration(int displayDuration) {
        this.displayDuration = displayDuration;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    public void setTitleParams(List<String> titleParams) {
        this.titleParams = titleParams;
    }

    /**
     * Every reference starts as null and displayDuration starts at 0.
     */
    public Message() {
        //needs default constructor
    }
}
