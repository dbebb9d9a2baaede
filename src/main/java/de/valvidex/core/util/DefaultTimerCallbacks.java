package de.valvidex.core.util;

/**
 * Default implementation of {@link TimerCallbacks}.
 */
public class DefaultTimerCallbacks implements TimerCallbacks {

}
