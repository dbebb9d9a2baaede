/*
 * Custom bottom bar built on BaseTransientBottomBar, with its own layout holding a message and an
 * action button. make finds a parent, inflates the layout and sets the duration. The setters then
 * fill the views and return the bar, so calls can be chained.
 */
package com.garvevik.mtools.core.ui.views.mtoolssnackbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.annotation.StringRes
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import com.garvevik.mtools.core.R
import com.garvevik.mtools.core.utils.findSuitableParent

class MToolsSnackbar(parent: ViewGroup, content: View, contentViewCallback: com.google.android.material.snackbar.ContentViewCallback):
    BaseTransientBottomBar<MToolsSnackbar>(parent, content, contentViewCallback) {
    companion object {
        fun make(
            view: View?,
            duration: Duration
        ): MToolsSnackbar {
            // A null result ends here with IllegalArgumentException.
            val parent = findSuitableParent(view) ?: throw IllegalArgumentException(
                "No suitable parent found from the given view. Please provide a valid view."
            )
            val inflater = LayoutInflater.from(parent.context)
            // Inflating with the parent but attachToRoot false gives the content the parent's
            // layout params without adding it, which leaves placement to the bar.
            val content = inflater.inflate(R.layout.mtools_snackbar, parent, false)
            val viewCallback = SnackbarContentCallback(content)
            val mToolsSnackbar =  MToolsSnackbar(parent, content, viewCallback)
            mToolsSnackbar.setDuration(duration.intValue)
            return mToolsSnackbar
        }
    }
    /**
     * Limits callers to the three library duration constants.
     */
    enum class Duration(val intValue: Int) {
        LENGTH_INDEFINITE(BaseTransientBottomBar.LENGTH_INDEFINITE),
        LENGTH_SHORT(BaseTransientBottomBar.LENGTH_SHORT),
        LENGTH_LONG(BaseTransientBottomBar.LENGTH_LONG)
    }

    fun setActionTextRes(@StringRes stringResId: Int, listener: View.OnClickListener) = setActionText(context.getString(stringResId), listener)
    fun setActionText(@NonNull text: CharSequence, listener: View.OnClickListener): MToolsSnackbar {
        // The action button only becomes visible once an action is set.
        val actionButton = view.findViewById<View>(R.id.action_button) as Button
        actionButton.text = text
        actionButton.visibility = View.VISIBLE

        // A click runs the caller's listener first, then dismisses the bar.
        actionButton.setOnClickListener {
            listener.onClick(it)
            this@MToolsSnackbar.dismiss()
        }
        return this
    }

    /**
     * Resolves the string from the bar's context and delegates to setMessageText.
     */
    fun setMessageRes(@StringRes stringResId: Int) = setMessageText(context.getString(stringResId))
    fun setMessageText(text: CharSequence): MToolsSnackbar{
        val textView = view.findViewById<View>(R.id.message_text) as TextView
        textView.text = text
        return this
    }
}
