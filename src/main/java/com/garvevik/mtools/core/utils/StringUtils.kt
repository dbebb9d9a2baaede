/*
 * Strips the words Android, Driver and Customer from a name, ignoring case, and title-cases the
 * remaining words.
 */
package com.garvevik.mtools.core.utils

import java.util.Locale

@Suppress("unused")
fun String.formatName(): String {
  var name = replace("Android", "", true)
  name = name.replace("Driver", "", true)
  name = name.replace("Customer", "", true)
  // Example: "Android Driver john smith" becomes " john smith", then blank parts are dropped,
  // giving "John Smith". The removals also match inside longer words.
  return name.split(" ").filter { it.isNotBlank() }.map { it.trim().capitalize(Locale.ROOT) }
    .joinToString(" ") { it.trim() }.trim()
}
