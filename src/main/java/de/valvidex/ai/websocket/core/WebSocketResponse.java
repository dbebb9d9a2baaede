/*
 * Response message: the shared fields plus the next session state and two optional message lists.
 * The lists start null and are created on the first add. The add methods return this so that calls
 * can be chained, and the setters or clearMessages replace or drop a list.
 */
package de.valvidex.ai.websocket.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import de.valvidex.ai.websocket.SessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * confirmMessages and feedbackMessages are not listed here, so Jackson writes them after
 * next_state.
 */
@JsonPropertyOrder({"id", "command", "version", "token", "data", "next_state"})
public class WebSocketResponse<T extends DataPayload> extends AbstractWebSocketMessage<T> {

  public static final String FIELD_NEXT_STATE = "next_state";
  @JsonProperty(FIELD_NEXT_STATE)
  public final SessionState nextState;
  @JsonProperty()
  public List<ConfirmMessage> confirmMessages;
  @JsonProperty()
  public List<Message> feedbackMessages;

  public WebSocketResponse(final int id, final Command command, final String version,
      final String token,
      final T data,
      final SessionState nextState) {
    super(id, command, version, token, data);
    this.nextState = nextState;
  }

  // The return type is inferred at the call site and this is cast to it unchecked, letting a
  // subclass chain adds without overriding them.
  public <ChildResponse extends WebSocketResponse<?>> ChildResponse addConfirmMessage(
      final ConfirmMessage confirmMessage) {
    if (confirmMessages == null) {
      confirmMessages = new ArrayList<>();
    }
    confirmMessages.add(confirmMessage);
    return (ChildResponse) this;
  }

  public <ChildResponse extends WebSocketResponse<?>> ChildResponse addMessage(
      final Message message) {
    if (feedbackMessages == null) {
      feedbackMessages = new ArrayList<>();
    }
    feedbackMessages.add(message);
    return (ChildResponse) this;
  }

  // Drops only the feedback list; confirmMessages is kept.
  public void clearMessages() {
    this.feedbackMessages = null;
  }

  public List<ConfirmMessage> getConfirmMessages() {
    return confirmMessages;
  }

  public List<Message> getFeedbackMessages() {
    return feedbackMessages;
  }

  public SessionState getNextState() {
    return nextState;
  }

  public void setConfirmMessages(
      final List<ConfirmMessage> confirmMessages) {
    this.confirmMessages = confirmMessages;
  }

  public void setFeedbackMessages(
      final List<Message> feedbackMessages) {
    this.feedbackMessages = feedbackMessages;
  }

  @Override
  public String toString() {
    return "WebSocketResponse{" +
        "nextState=" + nextState +
        "} " + super.toString();
  }

}
