package com.garvevik.mtools.core.utils

/**
 * Short descriptions of objects for log lines: the simple class name and the identity hash.
 */
object LogUtils2 {
  @JvmStatic
  fun objectId(any: Any?): String =
    if (any == null) "null" else Integer.toHexString(System.identityHashCode(any))

  @JvmStatic
  fun describe(any: Any?): String =
    if (any == null) "null" else "${any.javaClass.simpleName}@${objectId(any)}"
}

fun Any?.printable(): String = LogUtils2.describe(this)

fun Any?.describe(): String = LogUtils2.describe(this)

fun Any?.toLogString(): String = LogUtils2.describe(this)

fun Any?.tagOf(): String = LogUtils2.describe(this)

fun objectId(any: Any?): String = LogUtils2.objectId(any)
