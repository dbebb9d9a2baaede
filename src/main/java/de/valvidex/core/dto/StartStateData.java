/*
 * Generic carrier of a SessionState plus a typed StartData payload; each subclass fixes T and
 * builds its payload in its own constructor.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

/**
 * DTO object holding information depending on the current session state
 */
public class StartStateData<T extends StartData> {

    public final SessionState state;
    public final T data;

    public StartStateData(SessionState state, T data) {
        this.state = state;
        this.data = data;
    }

    /**
     * Prints data through its own toString, which the params classes here do not override.
     */
    @Override
    public String toString() {
        return "IDnowStartStateData{" +
                "state=" + state +
                ", data=" + data +
                '}';
    }
}
