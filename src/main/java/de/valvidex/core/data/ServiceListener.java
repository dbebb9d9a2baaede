/*
 * A callback that DataCenter calls when its registered service type is notified.
 */
package de.valvidex.core.data;

public interface ServiceListener {
    void dispatch();
}
