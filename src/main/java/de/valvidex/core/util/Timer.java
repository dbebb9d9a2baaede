package de.valvidex.core.util;

/**
 * Interface for interaction for timers
 */
public interface Timer {
}
