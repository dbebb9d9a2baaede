/*
 * A horizontally scrolling row of single-choice radio buttons, one for each title string. In init,
 * one RadioGroup is added as the only child of the scroll view. setItems empties the group through
 * clear and then adds one new button for each title, storing each button's generated view id under
 * its list index. setEnabled does not call super, so only the group and its buttons change state
 * and the scroll view keeps its own flag.
 */
package com.garvevik.mtools.bookingsdk.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.view.descendants
import com.garvevik.mtools.bookingsdk.R
import com.garvevik.mtools.bookingsdk.screens.bookingdetails.dpToPx

class SelectorView @JvmOverloads constructor(

    context: Context,

    attrs: AttributeSet? = null,

    defStyleAttr: Int = 0,

    defStyleRes: Int = 0

) : HorizontalScrollView(context, attrs, defStyleAttr, defStyleRes) {



    private val radioGroup = RadioGroup(context)

    /**
     * Maps each index in the list last passed to setItems to that button's generated view id, and
     * clear empties it together with the group's children.
     */
    private val buttonIds = mutableMapOf<Int, Int>()



    init {

        radioGroup.run {

            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

            setBackgroundResource(R.drawable.selector_background)

            orientation = LinearLayout.HORIZONTAL

        }



        layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)



        clipChildren = true

        clipToOutline = true

        clipToPadding = true

        // When the buttons are narrower than the bar, this stretches the MATCH_PARENT group across
        // the whole viewport.
        isFillViewport = true

        addView(radioGroup)

    }



    private fun createButton(itemTitle: String) = RadioButton(context).apply {

        // RadioGroup keeps track of the checked button by view id, so every button needs a unique
        // id for single selection to work.
        id = View.generateViewId()

        isDuplicateParentStateEnabled = true

        height = WRAP_CONTENT

        width = WRAP_CONTENT

        gravity = Gravity.CENTER

        maxLines = 1

        minWidth = dpToPx(74f).toInt()

        minHeight = dpToPx(30f).toInt()

        elevation = dpToPx(2f)

        setBackgroundResource(R.drawable.selector_item_background)

        // Removes the radio circle, so only the background drawable and the centred title are
        // drawn.
        setButtonDrawable(null)

        background = ContextCompat.getDrawable(context, R.drawable.selector_item_background)

        setTextColor(ContextCompat.getColor(context, R.color.bdk_primary))

        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)

        text = itemTitle

    }



    //------------------------------PUBLIC METHODS------------------------------!



    fun clear() {

        buttonIds.clear()

        radioGroup.removeAllViews()

    }



    override fun setEnabled(enabled: Boolean) {

        radioGroup.isEnabled = enabled

        // descendants walks the whole subtree, so it reaches every button that setItems added.
        radioGroup.descendants.forEach { it.isEnabled = enabled }

    }



    /**
     * The list is replaced, not appended to, so the indices restart at 0 on every call; for
     * example, setItems(listOf("A", "B")) leaves buttonIds as {0 to id of A, 1 to id of B}.
     */
    fun setItems(items: List<String>) = clear().also {

        items.forEachIndexed { i, s ->

            createButton(s).apply {

                buttonIds[i] = id

                radioGroup.addView(this)

            }

        }

    }

}
