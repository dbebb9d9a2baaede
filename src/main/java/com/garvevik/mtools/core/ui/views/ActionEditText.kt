/*
 * Provides an EditText with one drawable at its right edge that runs an action when a touch is
 * released over it. The init block reads XML attributes in a fixed order: tint, display mode,
 * behavior, then drawable. The display mode decides whether the real drawable or a same-sized
 * SizedColorDrawable placeholder is shown, and the TextWatcher re-checks this after every text
 * change. The behavior mode picks the action: clearing the text, toggling password masking (which
 * also flips state_selected on the drawable and the view), or a lambda supplied by the caller.
 * Measuring grows the height to fit the drawable unless the height is exact.
 */
package com.garvevik.mtools.core.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import com.garvevik.mtools.core.R
import com.garvevik.mtools.core.ui.views.drawables.SizedColorDrawable
import com.garvevik.mtools.core.utils.addState
import com.garvevik.mtools.core.utils.removeState

class ActionEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Returns a bound reference to that view's clearText, so invoking it clears the same
         * instance.
         */
        fun createClearTextAction(actionEditText: ActionEditText) = actionEditText::clearText

        /**
         * Masked text becomes visible and gains state_selected on the drawable; visible text
         * becomes masked and loses it. The selection end is captured first and restored after the
         * swap. The view is invalidated only when addState/removeState report true; a null
         * drawable counts as false.
         */
        fun createPasswordToggleAction(actionEditText: ActionEditText): (() -> Unit) = {
            val currentTransformationMethod = actionEditText.transformationMethod
            val currentSelectionIndex = actionEditText.selectionEnd
            var needToInvalidate = false

            if (currentTransformationMethod is PasswordTransformationMethod) {
                actionEditText.transformationMethod = SingleLineTransformationMethod.getInstance()
                needToInvalidate = actionEditText.actionDrawable?.addState(android.R.attr.state_selected) ?: false
            } else {
                actionEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                needToInvalidate = actionEditText.actionDrawable?.removeState(android.R.attr.state_selected) ?: false
            }

            actionEditText.setSelection(currentSelectionIndex)
            if (needToInvalidate) {
                actionEditText.invalidate()
            }
        }
    }

    private var actionDrawable: Drawable? = null
    private var dimmedActionDrawable: Drawable? = null
    private var customAction: (() -> Unit)? = null


    /**
     * The setter refreshes at once, so changing the mode from code updates the shown drawable
     * without waiting for a text change.
     */
    var actionDisplayMode: ActionDisplayMode = ActionDisplayMode.ALWAYS
        set(mode) {
            field = mode
            refreshActionDrawable()
        }

    /**
     * Changed only through setCustomActionBehavior and setPredefinedActionBehavior, which also
     * keep customAction consistent with it.
     */
    var actionBehaviorMode: ActionBehaviorMode = ActionBehaviorMode.NONE
        private set

    /**
     * Initialised from R.color.primary before init runs; readActionDrawableTint keeps this value
     * when the XML attribute is absent.
     */
    private var actionDrawableTint: ColorStateList = getDefaultTintColorList()

    private val textChangeListener = getTextChangeListener()

    enum class ActionDisplayMode {
        ALWAYS,
        WHEN_NON_EMPTY,
        WHEN_EMPTY;

        companion object {
            /**
             * Values 0, 1 and 2 follow declaration order, so the ALWAYS.ordinal default of 0 maps
             * back to ALWAYS; any other value throws.
             */
            fun fromValue(value: Int): ActionDisplayMode = when (value) {
                0 -> ALWAYS
                1 -> WHEN_NON_EMPTY
                2 -> WHEN_EMPTY
                else -> throw IllegalStateException("Value \"$value\" cannot be converted to an ActionDisplayMode.")
            }
        }
    }

    enum class ActionBehaviorMode {
        NONE,
        CLEAR_TEXT,
        SHOW_PASSWORD,
        CUSTOM;

        companion object {
            /**
             * This mapping is offset from the ordinals: 0 is CLEAR_TEXT, not NONE. A missing
             * attribute reads as -1 and falls to NONE.
             */
            fun fromValue(value: Int): ActionBehaviorMode = when (value) {
                0 -> CLEAR_TEXT
                1 -> SHOW_PASSWORD
                2 -> CUSTOM
                else -> NONE
            }
        }
    }

    var hasActionDrawable: Boolean = false
        private set

    /**
     * The tint is read before the drawable so setActionDrawable applies the XML tint. While the
     * mode is read, hasActionDrawable is still false, so the setter's refresh returns early.
     */
    init {
        attrs?.apply {
            val styledAttrs = context.obtainStyledAttributes(this, R.styleable.ActionEditText)
            readActionDrawableTint(styledAttrs)
            readActionDisplayMode(styledAttrs)
            readActionBehaviorMode(styledAttrs)
            readActionDrawable(styledAttrs)
            styledAttrs.recycle()
        } ?: run { hasActionDrawable = false }
        // Runs after all attributes are read so the drawable matches the final display mode and
        // text.
        refreshActionDrawable()
        addTextChangedListener(textChangeListener)
    }

    private fun readActionDisplayMode(a: TypedArray) {
        actionDisplayMode = ActionDisplayMode.fromValue(a.getInt(R.styleable.ActionEditText_aet_actionDisplayMode,
                ActionDisplayMode.ALWAYS.ordinal))
    }

    private fun readActionDrawable(a: TypedArray) {
        // When the attribute exists but yields no drawable, construction fails with an exception.
        hasActionDrawable = a.hasValue(R.styleable.ActionEditText_aet_actionDrawable)
        if (hasActionDrawable) {
            a.getDrawable(R.styleable.ActionEditText_aet_actionDrawable)
                    ?.also { setActionDrawable(it) }
                    ?: throw IllegalArgumentException("MTools Throw if null. ")
        }


    }

    private fun readActionBehaviorMode(a: TypedArray) {
        val mode = ActionBehaviorMode.fromValue(a.getInt(R.styleable.ActionEditText_aet_actionBehaviorMode, -1))
        // CUSTOM from XML sets the mode with no action; nothing runs on tap until code calls
        // setCustomActionBehavior.
        if (mode == ActionBehaviorMode.CUSTOM) setCustomActionBehavior(null) else setPredefinedActionBehavior(mode)
    }

    private fun readActionDrawableTint(styledAttrs: TypedArray) {
        actionDrawableTint = styledAttrs.getColorStateList(R.styleable.ActionEditText_aet_actionDrawableTint)
                ?: actionDrawableTint
    }

    /**
     * The tint is applied before the drawable is stored. The placeholder is built from the
     * drawable's intrinsic width and height.
     */
    fun setActionDrawable(drawable: Drawable) {
        drawable.setTintList(actionDrawableTint)
        dimmedActionDrawable = SizedColorDrawable(drawable.intrinsicWidth, drawable.intrinsicHeight)
        actionDrawable = drawable
        hasActionDrawable = true
        refreshActionDrawable()
    }

    fun setActionDrawableRes(@DrawableRes resId: Int) {
        setActionDrawable(ResourcesCompat.getDrawable(resources, resId, context.theme)
                ?: throw IllegalArgumentException("MTools Throw if null. "))
    }

    /**
     * Sets the tint of the [actionDrawable].
     */
    fun setActionDrawableTint(@ColorInt color: Int) {
        setActionDrawableTint(ColorStateList.valueOf(color))
    }

    fun setActionDrawableTint(colorStateList: ColorStateList) {
        // Ignored before any drawable is set, and the colour is not stored either, so a later
        // setActionDrawable still uses the previous tint.
        if (!hasActionDrawable) return
        actionDrawableTint = colorStateList
        actionDrawable?.setTintList(actionDrawableTint)
    }

    fun setCustomActionBehavior(listener: (() -> Unit)?) {
        actionBehaviorMode = ActionBehaviorMode.CUSTOM
        customAction = listener
    }

    /**
     * For SHOW_PASSWORD, text that is not already masked is toggled once so the field starts
     * hidden.
     */
    fun setPredefinedActionBehavior(mode: ActionBehaviorMode) {
        if (mode == ActionBehaviorMode.CUSTOM)
            throw IllegalArgumentException("Custom behaviours are not suppored here. Please use setCustomActionBehavior.")

        actionBehaviorMode = mode
        when (mode) {
            ActionBehaviorMode.NONE -> customAction = null
            ActionBehaviorMode.CLEAR_TEXT -> customAction = createClearTextAction(this)
            ActionBehaviorMode.SHOW_PASSWORD -> {
                customAction = createPasswordToggleAction(this)
                if (transformationMethod !is PasswordTransformationMethod) {
                    customAction?.invoke()
                }
            }
            ActionBehaviorMode.CUSTOM -> {}
        }
    }


    /**
     * Index 2 of compoundDrawables is the right slot (left, top, right, bottom). That is the same
     * slot getRightDrawable reads.
     */
    private fun getActionDrawable(): Drawable? {
        return compoundDrawables[2]
    }

    private fun getDefaultTintColorList(): ColorStateList {
        return ResourcesCompat.getColorStateList(resources, R.color.primary, context.theme)
                ?: throw IllegalArgumentException("MTools Throw if null. ")
    }


    private fun getRightDrawable(): Drawable? {
        return getCompoundDrawables()[2]
    }

    private fun getTextChangeListener(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                updateForText(s)
            }
        }
    }

    private fun refreshActionDrawable() {
        updateForText(text)
    }

    /**
     * Skips the call when the wanted drawable is already in place, so typing does not reset the
     * compound drawables on every keystroke.
     */
    private fun updateRightDrawable(isActive: Boolean) {
        val targetDrawable = if (isActive)
            actionDrawable ?: throw IllegalArgumentException("MTools Throw if null. ")
        else
            dimmedActionDrawable ?: throw IllegalArgumentException("MTools Throw if null. ")

        if (getRightDrawable() != targetDrawable) {
            setRightDrawable(targetDrawable)
        }
    }

    /**
     * Example: with WHEN_NON_EMPTY, text "ab" shows actionDrawable and empty text shows the
     * placeholder. ALWAYS sets the drawable on every call without comparing.
     */
    private fun updateForText(editable: Editable?) {
        if (!hasActionDrawable) return
        when (actionDisplayMode) {
            ActionDisplayMode.ALWAYS -> setRightDrawable(actionDrawable ?: throw IllegalArgumentException("MTools Throw if null. "))
            ActionDisplayMode.WHEN_NON_EMPTY -> updateRightDrawable(!(editable == null || editable.isEmpty()))
            ActionDisplayMode.WHEN_EMPTY -> updateRightDrawable(editable == null || editable.isEmpty())
        }
    }


    private fun setRightDrawable(drawable: Drawable?) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * Will clear the text in the view and trigger all change listeners.
     */
    public fun clearText() {
        // Because this goes through setText, the TextWatcher fires and the drawable is
        // re-evaluated.
        setText("")
    }


    /**
     * While the password is visible in SHOW_PASSWORD mode, one extra slot is reserved and
     * state_selected is merged into the view's state.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (actionBehaviorMode == ActionBehaviorMode.SHOW_PASSWORD && transformationMethod is SingleLineTransformationMethod) {
            val newDrawableState = super.onCreateDrawableState(extraSpace + 1)
            (View.mergeDrawableStates(newDrawableState, intArrayOf(android.R.attr.state_selected)))
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }


    /**
     * Example: a wrap_content field measured at 40px with a 48px drawable becomes 48px tall. Under
     * EXACTLY it stays 40px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (hasActionDrawable) {
            val resizeHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
            val maxHeight = Math.max(measuredHeight,
                    actionDrawable?.intrinsicHeight ?: throw IllegalArgumentException("MTools Throw if null. "))
            val newHeight = if (resizeHeight)
                maxHeight
            else
                measuredHeight
            setMeasuredDimension(measuredWidth, newHeight)
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }

    /**
     * A release counts as a tap when x lies within the drawable's width from the right edge. It
     * only counts while the real drawable, not the placeholder, is shown. For that event super is
     * not called and false is returned.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {

            if (hasActionDrawable
                    && getActionDrawable() == actionDrawable
                    && event.x >= width - getActionDrawable()!!.bounds.width()
            ) {
                customAction?.invoke()
                return false
            }
        }
        return super.onTouchEvent(event)
    }
}
