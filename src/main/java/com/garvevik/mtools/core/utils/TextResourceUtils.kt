/*
 * Resolves a string resource through the context of the holder's item view.
 */
package com.garvevik.mtools.core.utils

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.getStringFromHolder(@StringRes resourceId: Int): String {
  return itemView.context.getString(resourceId)
}
