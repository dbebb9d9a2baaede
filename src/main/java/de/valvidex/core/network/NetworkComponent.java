/*
 * Empty marker interface, declared here only by WebSocketClient.
 */
package de.valvidex.core.network;

public interface NetworkComponent {

}
