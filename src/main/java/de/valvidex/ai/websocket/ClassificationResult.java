package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One class found for a document image: its country, type and side, with the probability. The
 * client sends it back unchanged inside the OCR request.
 */
public class ClassificationResult {

    @JsonProperty("document_country_code")
    public final String documentCountryCode;

    @JsonProperty("document_type")
    public final DocumentType documentType;

    @JsonProperty("document_orientation")
    public final DocumentOrientation documentOrientation;

    @JsonProperty("probability")
    public final double probability;

    @JsonCreator
    public ClassificationResult(@JsonProperty("document_country_code") String documentCountryCode,
                                @JsonProperty("document_type") DocumentType documentType,
                                @JsonProperty("document_orientation") DocumentOrientation documentOrientation,
                                @JsonProperty("probability") double probability) {
        this.documentCountryCode = documentCountryCode;
        this.documentType = documentType;
        this.documentOrientation = documentOrientation;
        this.probability = probability;
    }

    public String getDocumentCountryCode() {
        return documentCountryCode;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public DocumentOrientation getDocumentOrientation() {
        return documentOrientation;
    }

    public double getProbability() {
        return probability;
    }

    @Override
    public String toString() {
        return "ClassificationResult{" + documentCountryCode + ", " + documentType + ", "
                + documentOrientation + ", " + probability + '}';
    }
}
