package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The feedback bar's text.
 */
public final class FeedbackTextView extends TextView {
    public FeedbackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
