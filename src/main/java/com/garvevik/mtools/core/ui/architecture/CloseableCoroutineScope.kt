package com.garvevik.mtools.core.ui.architecture

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren

/**
 * A [CoroutineScope] that its owner cancels by closing it.
 */
class CloseableCoroutineScope(context: CoroutineContext) : Closeable, CoroutineScope {
    override val coroutineContext: CoroutineContext = context

    override fun close() {
        coroutineContext.cancel()
    }

    /** Cancels the running jobs and keeps the scope open for new ones. */
    fun cancelJobs() {
        coroutineContext.cancelChildren()
    }
}
