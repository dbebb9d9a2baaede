/*
 * Holds the five fields a message puts into JSON: id, command, version, token and an optional
 * typed payload. Each field is final and set once in the constructor.
 */
package de.valvidex.ai.websocket.core;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public abstract class AbstractWebSocketMessage<T extends DataPayload> {

    /**
     * The JSON key names are public constants so that other code can use the keys without
     * repeating the strings.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_COMMAND = "command";
    public static final String FIELD_VERSION = "version";
    public static final String FIELD_TOKEN = "token";
    public static final String FIELD_DATA = "data";

    @JsonProperty(FIELD_ID)
    public final int id;

    @JsonProperty(FIELD_COMMAND)
    public final Command command;

    @JsonProperty(FIELD_VERSION)
    public final String version;

    @JsonProperty(FIELD_TOKEN)
    public final String token;

    @JsonProperty(FIELD_DATA)
    public final T data;

    /**
     * A null command, version or token throws NullPointerException. The id and the data are not
     * checked, so a message may carry no payload.
     */
    public AbstractWebSocketMessage(int id, Command command, String version, String token, T data) {
        this.id = id;
        this.command = Objects.requireNonNull(command);
        this.version = Objects.requireNonNull(version);
        this.token = Objects.requireNonNull(token);
        this.data = data;
    }

    public Command getCommand() {
        return command;
    }

    public T getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The payload is printed through its own toString; for example,
     * TrackingConfirmationRequest.Data prints as Data{confirmed=true}.
     */
    @Override
    public String toString() {
        return "AbstractWebSocketMessage{" +
                "id=" + id +
                ", command=" + command +
                ", version='" + version + '\'' +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }
}
