package de.valvidex.core.ui.viewinterface;

/**
 * Marker type for the screen a CountdownPresenter counts down on.
 */
public interface ResultScreenView {
}
