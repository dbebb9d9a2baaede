package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * This is the full response of type
 * {@link Command#MANUAL_CLASSIFICATION}.
 *
 */
public class ManualClassificationResponse extends WebSocketResponse<ManualClassificationResponse.Data> {

  /**
   * This is the data payload for the above response.
   * @see #getData()
   */
  public static class Data implements DataPayload {

    /**
     * Constant for the field's name in the JSON protocol.
     */
    public static final String FIELD_CLASSIFICATION = "classification";

    /**
     * Bound under FIELD_CLASSIFICATION ("classification"); it is null when the key is absent.
     */
    @JsonProperty(FIELD_CLASSIFICATION)
    public final ClassificationResult classification;

    /**
     * Create new manual classification response data
     *
     * @param classification The document classification
     */
    @JsonCreator
    public Data(@JsonProperty(FIELD_CLASSIFICATION) ClassificationResult classification) {
      this.classification = classification;
    }

    /**
     * @return The document classification
     */
    public ClassificationResult getClassification() {
      return classification;
    }

    @Override
    public String toString() {
      // The printed value depends on ClassificationResult.toString.
      return "Data{" +
          "classification=" + classification +
          '}';
    }
  }

  /**
   * Create new Manual Classification response
   *
   * @param id        The request ID to which this is the response
   * @param token     The user session token used for this command
   * @param nextState The accepted state after the termination of this command.
   * @param data      The successful data response
   */
  @JsonCreator
  public ManualClassificationResponse(@JsonProperty("id") int id,
                                      @JsonProperty("token") String token,
                                      @JsonProperty("next_state") SessionState nextState,
                                      @JsonProperty("data") Data data) {
    // The command is fixed to MANUAL_CLASSIFICATION so this pairs with
    // ManualClassificationRequest, and the id is that request's id. The next state is read from
    // "next_state", not "state".
    super(id, Command.MANUAL_CLASSIFICATION, Version.getCurrent(), token, data, nextState);
  }
}
