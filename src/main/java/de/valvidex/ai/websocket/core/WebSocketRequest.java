/*
 * Request message: the shared message fields plus the client's session state, serialized by
 * Jackson in the fixed key order below with state last.
 */
package de.valvidex.ai.websocket.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import de.valvidex.ai.websocket.SessionState;

@JsonPropertyOrder({"id", "command", "version", "token", "data", "state"})
public class WebSocketRequest<T extends DataPayload> extends AbstractWebSocketMessage<T> {

  public static final String FIELD_STATE = "state";
  // Written under the key FIELD_STATE; the field is final, so it is fixed at construction.
  @JsonProperty(FIELD_STATE)
  public final SessionState state;

  public WebSocketRequest(final int id, final Command command, final String version,
      final String token,
      final T data, final SessionState state) {
    super(id, command, version, token, data);
    this.state = state;
  }

  public SessionState getState() {
    return state;
  }

  @Override
  public String toString() {
    return "WebSocketRequest{"
        + "state=" + state
        + "} "
        + super.toString();
  }

}
