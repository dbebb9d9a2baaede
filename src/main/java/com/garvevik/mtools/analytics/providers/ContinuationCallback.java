package com.garvevik.mtools.analytics.providers;

import com.segment.analytics.Analytics;

import kotlin.coroutines.Continuation;

/**
 * A Segment Analytics Callback that holds the continuation it was created with.
 */
public final class ContinuationCallback implements Analytics.Callback {
    /**
     * Public and final: any caller can read it, but it is fixed after construction.
     */
    public final Continuation<Object> continuation;

    public ContinuationCallback(Continuation<Object> continuation) {
        this.continuation = continuation;
    }

    /**
     * Resumes the held continuation with the integration's instance once Segment reports it ready.
     */
    @Override
    public void onReady(Object instance) {
        continuation.resumeWith(instance);
    }
}
