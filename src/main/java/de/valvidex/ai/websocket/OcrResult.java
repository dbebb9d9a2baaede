package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;

/**
 * Result of the OCR detection.
 *
 */
@JsonPropertyOrder( { OcrResult.FIELD_PLAIN_TEXT, OcrResult.FIELD_FIELD_TYPE, OcrResult.FIELD_MRZ } )
public class OcrResult {

    /**
     * Constant for the field's name in the JSON protocol.
     */
    public static final String FIELD_PLAIN_TEXT = "plain_text";
    /**
     * Constant for the field's name in the JSON protocol.
     */
    public static final String FIELD_FIELD_TYPE = "field_type";
    /**
     * Constant for the field's name in the JSON protocol.
     */
    public static final String FIELD_MRZ = "mrz";

    // Only these three fields go on the wire, in the order set by @JsonPropertyOrder: plain_text,
    // field_type, mrz.
    @JsonProperty(FIELD_PLAIN_TEXT)
    public final String plainText;
    @JsonProperty(FIELD_FIELD_TYPE)
    public final String fieldType;
    @JsonProperty(FIELD_MRZ)
    public final boolean mrz;

    // The @JsonIgnore fields below are local state, filled in after construction and never sent or
    // read as JSON.
    @JsonIgnore
    public String fieldTypeOriginal;

    @JsonIgnore
    public Date dateValue;
    @JsonIgnore
    public boolean isValid;

    /**
     * Create new OcrResult
     *
     * @param plainText The string that was read
     * @param fieldType The field type as string
     * @param mrz       True if the read field is part of the machine readable zone
     */
    @JsonCreator
    public OcrResult(@JsonProperty(FIELD_PLAIN_TEXT) String plainText,
                     @JsonProperty(FIELD_FIELD_TYPE) String fieldType,
                     @JsonProperty(FIELD_MRZ) boolean mrz) {
        this.plainText = plainText;
        this.fieldType = fieldType;
        this.mrz = mrz;

        // Results built from JSON always start valid; only the four-argument constructor can
        // create one marked invalid.
        this.isValid = true;
    }

    // This constructor has no @JsonCreator, so Jackson builds results through the three-argument
    // one.
    public OcrResult(String plainText,
                     String fieldType,
                     boolean mrz,
                     boolean isValid) {
        this.plainText = plainText;
        this.fieldType = fieldType;
        this.mrz = mrz;

        this.isValid = isValid;

    }

    @JsonIgnore
    public Date getDateValue() {
        return dateValue;
    }

    /**
     * @return The field type as string
     */
    public String getFieldType() {
        return fieldType;
    }

    @JsonIgnore
    public String getFieldTypeOriginal() {
        return fieldTypeOriginal;
    }

    /**
     * @return The string that was read
     */
    public String getPlainText() {
        return plainText;
    }

    /**
     * @return True if the read field is part of the machine readable zone
     */
    public boolean isMrz() {
        return mrz;
    }

    @JsonIgnore
    public boolean isValid() {
        return isValid;
    }

    @JsonIgnore
    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }

    @JsonIgnore
    public void setFieldTypeOriginal(String fieldTypeOriginal) {
        this.fieldTypeOriginal = fieldTypeOriginal;
    }

    @Override
    public String toString() {
        // Prints the wire names but leaves out the ignored fields, so isValid and dateValue never
        // show in logs.
        return "{" +
                "plain_text=" + plainText +
                ", field_type=" + fieldType +
                ", mrz=" + mrz +
                '}';
    }

}
