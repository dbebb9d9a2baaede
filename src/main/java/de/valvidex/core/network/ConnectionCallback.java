/*
 * Two hooks a caller implements to learn when a connection starts and stops.
 */
package de.valvidex.core.network;

public interface ConnectionCallback {
    void onStart();
    void onStop();
}
