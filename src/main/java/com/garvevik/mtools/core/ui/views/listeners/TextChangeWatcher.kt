/*
 * Adapts lambdas to TextWatcher: every text change goes to the required listener with its start,
 * before and count values, and afterTextChanged goes to the optional one, if given.
 */
package com.garvevik.mtools.core.ui.views.listeners

import android.text.Editable
import android.text.TextWatcher

class TextChangeWatcher(
    private val textChangeListener:(CharSequence?, Int, Int, Int) -> Unit,
    private val afterTextChangedListener:((Editable?) -> Unit)?=null
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        afterTextChangedListener?.invoke(editable)
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        textChangeListener(text,start,before,count)
    }
}
