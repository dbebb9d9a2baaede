/*
 * Forwards only assert-level log calls that carry a throwable to Sentry.
 */
package com.garvevik.mtools.core.logging.sentry

import android.util.Log
import io.sentry.Sentry
import timber.log.Timber

class SentryLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Log.ASSERT is the highest Android priority, so debug through error logs are never sent,
        // and the tag and message are dropped.
        if (t != null && priority >= Log.ASSERT) {
            Sentry.captureException(t, "LogLevel: $priority")
        }
    }
}
