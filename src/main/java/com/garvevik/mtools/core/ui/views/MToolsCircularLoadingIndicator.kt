/*
 * Shows an animated CircularProgressDrawable inside an ImageView. When XML attributes are present,
 * the spinner takes the default colour of mtc_progressTint, or black if that attribute is missing.
 * show starts the animation only if it is stopped and then makes the view visible. hide makes the
 * view gone and stops the animation.
 */
package com.garvevik.mtools.core.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.garvevik.mtools.core.R

class MToolsCircularLoadingIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                               defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {

    private val progressDrawable: CircularProgressDrawable

    init {
        progressDrawable = CircularProgressDrawable(context)
        progressDrawable.setStyle(CircularProgressDrawable.DEFAULT)

        attrs?.apply {
            val styledAttrs = context.obtainStyledAttributes(this, R.styleable.MToolsCircularLoadingIndicator, 0, 0)
            val progressColor = styledAttrs.getColorStateList(R.styleable.MToolsCircularLoadingIndicator_mtc_progressTint)
                    ?: ColorStateList.valueOf(Color.BLACK)
            // Only the default colour of the state list is used, so per-state colours have no
            // effect.
            progressDrawable.setColorSchemeColors(progressColor.defaultColor)
            styledAttrs.recycle()
        }

        elevation = 10.0f
        setImageDrawable(progressDrawable)
    }

    fun hide() {
        visibility = View.GONE
        progressDrawable.stop()
    }

    fun show() {
        if (!progressDrawable.isRunning) {
            progressDrawable.start()
        }
        visibility = View.VISIBLE
    }
}
