package de.valvidex.core.network;

/**
 * Receives either the decoded body on success or a text message on error.
 */
public interface ResultCallback<T> {
    void onSuccess(T response);
    void onError(String message);
}
