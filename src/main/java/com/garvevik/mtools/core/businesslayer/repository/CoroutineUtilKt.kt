/*
 * Coroutine helpers for rate-limiting a callback, retrying a throwing or Result-returning suspend
 * call, and turning a call's outcome into a Result.
 */
package com.garvevik.mtools.core.businesslayer.repository

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.errorhandling.toMToolsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs the first call at once and ignores further calls until action finishes and delay ms pass;
 * with delay 500, calls at 0 and 300 ms run only the first.
 */
fun <T> debounce(delay: Long, scope: CoroutineScope, action: (T) -> Unit): (T) -> Unit {
    var job: Job? = null
    return { param: T ->
        if (job == null) {
            job = scope.launch {
                action(param)
                delay(delay)
                job = null
            }
        }
    }
}

/**
 * Makes up to numOfPossibleRetries + 1 attempts; with 2, a third failure rethrows that error,
 * after one last delay.
 */
suspend fun <T> retry(numOfPossibleRetries: Int, delayBetweenRetries: Long = 0L, call: suspend () -> T): T {
    var currentAttemptNumber = 0
    while (true) {
        try {
            return call()
        } catch (e: Throwable) {
            delay(delayBetweenRetries)
            currentAttemptNumber++
            if (currentAttemptNumber <= numOfPossibleRetries) {
                //Try again
                continue
            }
            throw e
        }
    }
}

/**
 * Unlike retry, the count is total attempts; with 3, call runs at most three times, and with 0 it
 * never runs and the initial IllegalStateException error is returned.
 */
suspend fun <T> retryForResult(numOfPossibleRetries: Int, delayBetweenRetries: Long = 0L, call: suspend () -> Result<T>): Result<T> {
    var currentAttemptNumber = 0
    var errorResult: Result.Error = Result.Error(IllegalStateException())
    while (currentAttemptNumber < numOfPossibleRetries) {
        when(val result = call()) {
            is Result.Success -> return result
            is Result.Error -> {
                errorResult = result
                delay(delayBetweenRetries)
                currentAttemptNumber++
            }
        }
    }
    return errorResult
}

/**
 * Runs [block] and wraps its outcome in a [Result]; a thrown error is mapped to an MTools network exception where possible.
 *
 * @param mapError - passed on to the network error mapping
 */
suspend fun <T> safeCall(mapError: Boolean = false, block: suspend () -> T): Result<T> {
    return try {
        Result.Success(block())
    } catch (e: Throwable) {
        // Keeps the original throwable when the mapping yields null.
        val newException = e.toMToolsNetworkException(mapError) ?: e
        Result.Error(newException)
    }
}
