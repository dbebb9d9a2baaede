/*
 * Reads raw resources as text and finds MIME types from file extensions. The object and the
 * Context extension forward to the top-level functions.
 */
package com.garvevik.mtools.core.utils

import android.content.Context
import android.webkit.MimeTypeMap
import androidx.annotation.RawRes
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

fun readRawResource(context: Context, @RawRes id: Int): String {
  return try {
    context.resources.openRawResource(id).let { inputStream ->
      BufferedReader(InputStreamReader(inputStream)).run {
        StringBuilder().apply {
          // Lines are read one at a time and each gets "\n" appended, so the result always ends
          // with a newline and CRLF line endings become "\n".
          var str = readLine()
          while (str != null) {
            append(str).append("\n")
            str = readLine()
          }
        }.toString()
      }
    }
  } catch (e: Exception) {
    "<html><body style=\"text-align:center;\">An error has occurred while loading the page.</body></html>"
  }
}

@Suppress("unused")
fun getMimeType(file: File): String? {
  val name = file.name
  val dotIndex = name.lastIndexOf('.')
  // For "report.pdf", dotIndex is 6 and the extension is "pdf". A name with no dot, or one ending
  // in a dot such as "archive.", skips this branch.
  if (dotIndex != -1 && dotIndex != name.length - 1) {
    val extension = name.substring(dotIndex + 1)
    // MimeTypeMap returns null for an unknown extension, so callers can get null, "" or a type.
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
  }
  return ""
}

object ResourceUtils {
  @JvmStatic
  fun getMimeType(file: File): String? = com.garvevik.mtools.core.utils.getMimeType(file)

  @JvmStatic
  fun readRawResource(context: Context, @RawRes id: Int): String = com.garvevik.mtools.core.utils.readRawResource(context, id)
}

/**
 * Renamed to avoid clashing on the JVM with readRawResource(Context, Int).
 */
@JvmName("readRawResourceOf")
fun Context.readRawResource(@RawRes id: Int): String = readRawResource(this, id)
