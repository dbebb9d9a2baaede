package com.garvevik.mtools.analytics.providers;

import com.segment.analytics.Analytics;

import kotlin.n;

/**
 * A Segment Analytics Callback that holds the continuation it was created with.
 */
public final class ContinuationCallback implements Analytics.Callback {
    /**
     * Public and final: any caller can read it, but it is fixed after construction.
     */
    public final n continuation;

    public ContinuationCallback(n continuation) {
        this.continuation = continuation;
    }
}
