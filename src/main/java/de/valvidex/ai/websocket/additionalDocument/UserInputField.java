package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.SwiftType;

import java.util.List;

/**
 * One field the user fills in for an additional document: a free text, or a choice from options
 * when it is a dropdown. The answer goes back as a UserInputResult under the same field_type.
 */
public class UserInputField {

    @JsonProperty("field_type")
    public final String fieldType;

    @JsonProperty("field_label")
    public final String fieldLabel;

    @JsonProperty("dropdown")
    public final boolean dropdown;

    @JsonProperty("options")
    @SwiftType(type = "[Option]")
    public final List<Option> options;

    @JsonCreator
    public UserInputField(@JsonProperty("field_type") String fieldType,
                          @JsonProperty("field_label") String fieldLabel,
                          @JsonProperty("dropdown") boolean dropdown,
                          @JsonProperty("options") List<Option> options) {
        this.fieldType = fieldType;
        this.fieldLabel = fieldLabel;
        this.dropdown = dropdown;
        this.options = options;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public boolean isDropdown() {
        return dropdown;
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * One choice of a dropdown: the label key shown and the value sent.
     */
    public static class Option {

        @JsonProperty("label")
        public final String label;

        @JsonProperty("value")
        public final String value;

        @JsonCreator
        public Option(@JsonProperty("label") String label, @JsonProperty("value") String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
