package de.valvidex.core.dto;

/**
 * Marker for the parameters a screen hands to the session with a state (StartStateData.data).
 */
public interface StartData {
}
