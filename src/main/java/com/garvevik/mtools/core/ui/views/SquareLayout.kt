/*
 * Lays out its children as a RelativeLayout whose size is pushed toward a square. Both dimensions
 * are given the same measure spec, taken from either the width or the height as the orientation
 * attribute selects.
 */
package com.garvevik.mtools.core.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.garvevik.mtools.core.Styleables

class SquareLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val orientation: Orientation

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, Styleables.SquareLayout, defStyleAttr, defStyleRes)

        orientation = Orientation.fromInt(typedArray.getInt(Styleables.SquareLayout_orientation, 0))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both sides receive one spec, so an exact 200px width under WIDTH yields 200 by 200;
        // HEIGHT copies the height spec instead.
        val measureSpec = when (orientation) {
            Orientation.HEIGHT -> heightMeasureSpec
            else -> widthMeasureSpec
        }

        super.onMeasure(measureSpec, measureSpec)
    }

    private enum class Orientation {
        WIDTH,
        HEIGHT;

        companion object {
            /**
             * 1 selects HEIGHT; 0, which is the attribute default, and any other value fall back
             * to WIDTH.
             */
            fun fromInt(value: Int?): Orientation {
                return when (value) {
                    1 -> HEIGHT
                    else -> WIDTH
                }
            }
        }
    }
}
