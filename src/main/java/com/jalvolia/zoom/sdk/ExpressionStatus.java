package com.jalvolia.zoom.sdk;

public enum ExpressionStatus {
    SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED,
    SHOULD_NOT_SHOW_MESSAGE_PHOENIX_IS_PROCESSING
}
