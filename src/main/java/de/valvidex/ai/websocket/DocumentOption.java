package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The documents supported for one country, keyed in the classification reply by the country's
 * display name.
 */
public class DocumentOption {

    @JsonProperty("country_code")
    public final String countryCode;

    @JsonProperty("document_types")
    @SwiftType(type = "[DocumentType]")
    public final List<DocumentType> documentTypes;

    @JsonCreator
    public DocumentOption(@JsonProperty("country_code") String countryCode,
                          @JsonProperty("document_types") List<DocumentType> documentTypes) {
        this.countryCode = countryCode;
        this.documentTypes = documentTypes;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<DocumentType> getDocumentTypes() {
        return documentTypes;
    }
}
