package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

/**
 * This is the full request of type
 * {@link Command#MANUAL_CLASSIFICATION}.
 *
 */
public class ManualClassificationRequest extends WebSocketRequest<ManualClassificationRequest.Data> {

  /**
   * This is the data payload for the above request.
   * @see #getData()
   */
  public static class Data implements DataPayload {

    /**
     * Constant for the field's name in the JSON protocol.
     */
    public static final String FIELD_COUNTRY = "document_country_code";

    /**
     * Constant for the field's name in the JSON protocol.
     */
    public static final String FIELD_DOCUMENT_TYPE = "document_type";

    /**
     * Constant for the field's name in the JSON protocol.
     */
    public static final String FIELD_EXPIRE_DATE = "document_expire_date";

    /**
     * Constant for the field's name in the JSON protocol.
     */
    public static final String FIELD_DOCUMENT_ORIENTATION = "document_orientation";

    /**
     * Keys come from the FIELD_ constants, so renaming a constant changes the wire protocol for
     * every client.
     */
    @JsonProperty(FIELD_COUNTRY)
    public final String documentCountryCode;

    @JsonProperty(FIELD_DOCUMENT_TYPE)
    public final DocumentType documentType;

    /**
     * Kept as a plain string, so no date format is parsed or checked here.
     */
    @JsonProperty(FIELD_EXPIRE_DATE)
    public final String documentExpireDate;

    @JsonProperty(FIELD_DOCUMENT_ORIENTATION)
    public final DocumentOrientation documentOrientation;

    /**
     * Create new manual classification request data
     *
     * @param documentCountryCode   The country code of the document
     * @param documentType          The document type
     * @param documentExpireDate    The document's expire date
     * @param documentOrientation   The document orientation
     */
    @JsonCreator
    public Data(@JsonProperty(FIELD_COUNTRY) String documentCountryCode,
                @JsonProperty(FIELD_DOCUMENT_TYPE) DocumentType documentType,
                @JsonProperty(FIELD_EXPIRE_DATE) String documentExpireDate,
                @JsonProperty(FIELD_DOCUMENT_ORIENTATION) DocumentOrientation documentOrientation) {
        // Any of the four values is null when its key is absent; nothing is checked.
        this.documentCountryCode = documentCountryCode;
        this.documentType = documentType;
        this.documentExpireDate = documentExpireDate;
        this.documentOrientation = documentOrientation;
    }

    /**
     * @return The country code of the document
     */
    public String getDocumentCountryCode() {
        return documentCountryCode;
    }

    /**
     * @return The document's expire date
     */
    public String getDocumentExpireDate() {
        return documentExpireDate;
    }

    /**
     * @return The current document orientation
     */
    public DocumentOrientation getDocumentOrientation() {
        return documentOrientation;
    }

    /**
     * @return The document type
     */
    public DocumentType getDocumentType() {
        return documentType;
    }

    @Override
    public String toString() {
        // The labels differ from the JSON keys, e.g. "documentCountry" for
        // "document_country_code", so log lines do not show wire names.
        return "Data{" +
                "documentCountry=" + documentCountryCode +
                ", documentType=" + documentType +
                ", documentExpire=" + documentExpireDate +
                ", documentOrientation=" + documentOrientation +
                '}';
    }
  }

  /**
   * Create new Manual Classification request
   *
   * @param id        The request ID. The agent's response must contain the same id.
   * @param token     The user session token used for this command
   * @param nextState The accepted state after the termination of this command.
   * @param data      The payload data for the request
   */
  @JsonCreator
  public ManualClassificationRequest(@JsonProperty("id") int id,
                                     @JsonProperty("token") String token,
                                     @JsonProperty("state") SessionState nextState,
                                     @JsonProperty("data") Data data) {
    // The parameter is named nextState but is bound from "state", as in the other requests. The
    // command is fixed to MANUAL_CLASSIFICATION.
    super(id, Command.MANUAL_CLASSIFICATION, Version.getCurrent(), token, data, nextState);
  }
}
