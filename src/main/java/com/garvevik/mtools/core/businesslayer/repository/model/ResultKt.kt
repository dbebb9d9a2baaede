/*
 * Unwraps a Result: getOrNull turns an Error into null, while getOrThrow rethrows the exception
 * stored in the Error.
 */
package com.garvevik.mtools.core.businesslayer.repository.model

fun <T : Any> Result<T>.getOrNull(): T? {
    return when (this) {
        is Result.Success -> data
        is Result.Error -> null
    }
}
fun <T : Any> Result<T>.getOrThrow(): T {
    return when (this) {
        is Result.Success -> data
        is Result.Error -> throw exception
    }
}
