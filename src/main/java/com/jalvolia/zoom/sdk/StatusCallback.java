package com.jalvolia.zoom.sdk;

/**
 * A session state listener that hears only the expression status changes.
 */
public abstract class StatusCallback implements SessionController.SessionStateListener {
    public abstract void onStatusChanged(ExpressionStatus status);

    @Override
    public final void onExpressionStatusChanged(ExpressionStatus expressionStatus) {
        onStatusChanged(expressionStatus);
    }

    @Override
    public final void onSessionReady() {
    }
}
