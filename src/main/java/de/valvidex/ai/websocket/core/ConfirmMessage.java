/*
 * Describes a confirmation prompt through text keys rather than text: keys for the title,
 * description, accept and reject labels, plus parameter lists for the title and the description.
 * It is a mutable bean that Jackson builds through the no-argument constructor and the setters or
 * public fields. Two short constructors let code fill in only the title, or the title and the
 * description.
 */
package de.valvidex.ai.websocket.core;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Confirm message key which is sent by the server side. This message defines whether a user has to confirm
 * an action e.g. tracking, front document
 */
public class ConfirmMessage {

    @JsonProperty("accept_key")
    public String acceptKey;
    @JsonProperty("description_key")
    public String descriptionKey;
    /**
     * The lists are stored as they are given, with no check of their length against anything; null
     * is allowed and stays null.
     */
    @JsonProperty("description_params")
    public List<String> descriptionParams;
    @JsonProperty("reject_key")
    public String rejectKey;
    @JsonProperty("title_key")
    public String titleKey;
    @JsonProperty("title_params")
    public List<String> titleParams;


    /**
     * Every field starts as null here.
     */
    public ConfirmMessage() {
        //needs default constructor
    }

    public String getAcceptKey() {
        return acceptKey;
    }

    public String getDescriptionKey() {
        return descriptionKey;
    }

    public List<String> getDescriptionParams() {
        return descriptionParams;
    }

    public String getRejectKey() {
        return rejectKey;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public List<String> getTitleParams() {
        return titleParams;
    }

    public void setAcceptKey(String acceptKey) {
        this.acceptKey = acceptKey;
    }

    public void setDescriptionKey(String descriptionKey) {
        this.descriptionKey = descriptionKey;
    }

    public void setDescriptionParams(List<String> descriptionParams) {
        this.descriptionParams = descriptionParams;
    }

    public void setRejectKey(String rejectKey) {
        this.rejectKey = rejectKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    public void setTitleParams(List<String> titleParams) {
        this.titleParams = titleParams;
    }

    /**
     * Sets only the title key; the description, accept and reject keys and both parameter lists
     * stay null.
     */
    public ConfirmMessage(String titleKey) {
        this.titleKey = titleKey;
    }

    /**
     * Sets the title and description keys only; the accept key, the reject key and both parameter
     * lists stay null.
     */
    public ConfirmMessage(String titleKey, String descriptionKey) {
        this.titleKey = titleKey;
        this.descriptionKey = descriptionKey;
    }
}
