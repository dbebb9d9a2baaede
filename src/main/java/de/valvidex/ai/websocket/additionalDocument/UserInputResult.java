/*
 * Holds one value the user entered, paired with the type of field it was entered into, as a plain
 * mutable bean that Jackson maps to field_type and value.
 */
package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserInputResult {
    @JsonProperty("field_type")
    public String fieldType;
    @JsonProperty("value")
    public String value;

    public UserInputResult(String fieldType, String value) {
        this.fieldType = fieldType;
        this.value = value;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getValue() {
        return value;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Jackson uses this no-argument constructor, because the two-argument constructor has no
     * annotations.
     */
    public UserInputResult() {
    }
}
