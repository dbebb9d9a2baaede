/*
 * Empty marker interface; ResultPresenter casts it to ActivityResultView to reach the activity.
 */
package de.valvidex.core.ui.viewinterface;

public interface ResultView {
}
