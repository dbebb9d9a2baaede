package com.garvevik.mtools.analytics.helpers

/**
 * A short form for log lines: the class and identity of an object, then its own text, or "null".
 */
fun Any?.toDebugString(): String =
    if (this == null) "null" else "${javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(this))}($this)"
