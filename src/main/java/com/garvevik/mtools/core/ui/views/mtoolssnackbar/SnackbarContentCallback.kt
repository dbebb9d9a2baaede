/*
 * Fades the bar's content in and out, using the delay and duration the bar passes in.
 */
package com.garvevik.mtools.core.ui.views.mtoolssnackbar

import android.view.View
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.ContentViewCallback

internal class SnackbarContentCallback(private val content: View): ContentViewCallback{
    override fun animateContentIn(delay: Int, duration: Int) {
        // Alpha is set first so the fade always starts from a known value; the animator starts on
        // its own.
        ViewCompat.setAlpha(content, 0f)
        ViewCompat.animate(content).alpha(1f).setDuration(duration.toLong()).setStartDelay(delay.toLong())
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        ViewCompat.setAlpha(content, 1f)
        ViewCompat.animate(content).alpha(0f).setDuration(duration.toLong()).setStartDelay(delay.toLong())
    }

}
