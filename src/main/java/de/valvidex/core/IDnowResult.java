/*
 * Immutable result handed to the result listener: a status code (finished, error or cancelled) and
 * a message, with a toString meant for logs.
 */
package de.valvidex.core;

import androidx.annotation.Keep;

public class IDnowResult {
    public final IDnowStatusCode statusCode;
    public final String message;

    public IDnowResult(IDnowStatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    @Keep
    public IDnowStatusCode getIDnowStatusCode() {
        return statusCode;
    }

    @Keep
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // E.g. ERROR with message "x" gives "IDnowResult{StatusCode=ERROR, message=x}".
        return String.format("IDnowResult{StatusCode=%s, message=%s}",
                statusCode,
                message);
    }

    @Keep
    public enum IDnowStatusCode {
        FINISHED,
        ERROR,
        CANCELLED
    }
}
