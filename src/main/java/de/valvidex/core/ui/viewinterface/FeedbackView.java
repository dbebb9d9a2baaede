/*
 * Empty marker interface; the feedback presenter casts it to ActivityFeedbackView.
 */
package de.valvidex.core.ui.viewinterface;

public interface FeedbackView {
}
