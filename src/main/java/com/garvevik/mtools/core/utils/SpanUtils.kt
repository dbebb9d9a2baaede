/*
 * Makes the first occurrence of a phrase in a string clickable and styled. Two spans cover the
 * same range: one runs the action and one applies the text appearance.
 */
package com.garvevik.mtools.core.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import com.garvevik.mtools.core.R

fun String.createClickableSpan(
  context: Context,
  clickableText: String,
  action: () -> Unit
): SpannableString {
  // clickableText must occur in the receiver, and only its first occurrence gets the spans.
  val startIndex = indexOf(clickableText)
  return SpannableString.valueOf(this).also { spannable ->
    spannable.setSpan(
      object : ClickableSpan() {
        override fun onClick(widget: View) {
          action()
        }

        // The empty override removes the default underline and link color, so the look comes only
        // from the TextAppearanceSpan.
        override fun updateDrawState(ds: TextPaint) {}
      },
      startIndex,
      startIndex + clickableText.length,
      Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    spannable.setSpan(
      TextAppearanceSpan(
        context,
        R.style.ClickableSpanTextAppearance
      ),
      startIndex,
      startIndex + clickableText.length,
      Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
  }
}
