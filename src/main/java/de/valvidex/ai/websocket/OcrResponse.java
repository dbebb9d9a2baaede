package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.util.Collections;
import java.util.List;

/**
 * This is the full response of type
 * {@link Command#OCR}.
 *
 */
public class OcrResponse extends WebSocketResponse<OcrResponse.Data> {

  /**
   * This is the data payload for the above response.
   * @see #getData()
   */
  public static class Data implements DataPayload {

    /**
     * Constant for the field's name in the JSON protocol.
     */
    public static final String FIELD_OCR_RESULTS = "ocr_results";

      /**
       * Constant for the field's name in the JSON protocol.
       */
      public static final String FIELD_OCR_SUCCESS = "ocr_success";

    /**
     * Constant for the field's name in the JSON protocol.
     */
    public static final String FIELD_DOCUMENT_NUMBER = "document_number";

    @JsonProperty(FIELD_OCR_RESULTS)
    @SwiftType(type = "[OCRResult]")
    public final List<OcrResult> ocrResults;

      /**
       * A missing key binds as false.
       */
      @JsonProperty(FIELD_OCR_SUCCESS)
      public final boolean ocrSuccess;

      /**
       * A missing key binds as 0 under default settings, so 0 cannot be told apart from an absent
       * number.
       */
      @JsonProperty(FIELD_DOCUMENT_NUMBER)
      public final int documentNumber;

    /**
     * Create new OcrResponse data
     *
     * @param ocrResults     The result of the ocr detection containing the read strings of the document
     * @param ocrSuccess     Is the OCR operation successful?
     * @param documentNumber The document number which may be used by the client to map results
     */
    @JsonCreator
    public Data(@JsonProperty(FIELD_OCR_RESULTS) List<OcrResult> ocrResults,
                @JsonProperty(FIELD_OCR_SUCCESS) boolean ocrSuccess,
                @JsonProperty(FIELD_DOCUMENT_NUMBER) int documentNumber) {
        this.ocrSuccess = ocrSuccess;
        this.documentNumber = documentNumber;
        // The read-only view stops callers of getOcrResults() from adding or removing results. It
        // is a view, not a copy, so changes made to the passed list still show through. A null
        // list stays null.
        this.ocrResults = (ocrResults == null ? null : Collections.unmodifiableList(ocrResults));
    }

    /**
     * @return The document number which may be used by the client to map results
     */
    public int getDocumentNumber() {
        return documentNumber;
    }

    /**
     * @return The result of the ocr detection containing the read strings of the document
     */
    public List<OcrResult> getOcrResults() {
        return ocrResults;
    }

    /**
     * @return Is the OCR operation successful?
     */
    public boolean isOcrSuccess() {
        return ocrSuccess;
    }

    @Override
      public String toString() {
          return "Data{" +
                  "ocrResults=" + ocrResults +
                  ", ocrSuccess=" + ocrSuccess +
                  ", documentNumber=" + documentNumber +
                  '}';
    }
  }

  /**
   * Create new OCR response
   *
   * @param id        The request ID to which this is the response
   * @param token     The user session token used for this command
   * @param nextState The accepted state after the termination of this command.
   * @param data      The successful data response
   */
  @JsonCreator
  public OcrResponse(@JsonProperty("id") int id,
                     @JsonProperty("token") String token,
                     @JsonProperty("next_state") SessionState nextState,
                     @JsonProperty("data") Data data) {
    // The command is fixed to OCR, the same command as OcrRequest, and the version is the current
    // one.
    super(id, Command.OCR, Version.getCurrent(), token, data, nextState);
  }
}
