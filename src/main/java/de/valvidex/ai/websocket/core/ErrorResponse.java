/*
 * Wraps an error text for JSON together with a fixed next state, so every error reported this way
 * names PROCESS_FAILED as the next state.
 */
package de.valvidex.ai.websocket.core;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.SessionState;

public class ErrorResponse {

    public static final String FIELD_ERROR = "error";

    /**
     * Error message.
     */
    @JsonProperty(FIELD_ERROR)
    public final String error;

    /**
     * Always set to PROCESS_FAILED.
     */
    @JsonProperty("next_state")
    public final SessionState nextState = SessionState.PROCESS_FAILED;

    /**
     * This creator reads only the "error" key; a null error is accepted and stored as null.
     */
    @JsonCreator
    public ErrorResponse(@JsonProperty(FIELD_ERROR) String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public SessionState getNextState() {
        return nextState;
    }

    /**
     * Builds multi-line text using the platform line separator. It gives the class name, then
     * Object's default toString (class name and hash code), then the error, and ends with
     * "nextState: PROCESS_FAILED".
     */
    @Override
    public String toString() {
        return String.format("%s:%s", ErrorResponse.class.getName(), System.getProperty("line.separator"))
                + super.toString()
                + String.format("error: %s%s", getError(), System.getProperty("line.separator"))
                + String.format("nextState: %s%s", getNextState(), System.getProperty("line.separator"));
    }
}
