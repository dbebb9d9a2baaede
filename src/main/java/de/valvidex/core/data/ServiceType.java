/*
 * Selects which DataCenter listener list a registration or a notification uses.
 */
package de.valvidex.core.data;

public enum ServiceType {
    IMAGE_SERVICE, PLANE_SERVICE, NETWORK_SERVICE, MESSAGE_SERVICE
}
