/*
 * A compound input field that inflates either a plain text layout or a phone layout with a country
 * code picker, depending on the styled inputType, and then pushes its styled attributes into the
 * inner ActionEditText. The init block reads the attributes, chooses and inflates the layout, and
 * only then configures the edit text. The child views are looked up lazily by id, so none of them
 * may be touched before setupLayout has run. Drawable state flows from the edit text into the
 * underline drawable and the label through drawableStateChanged. Layout places the underline below
 * the text row, and two animator fields drive the error text's show and hide and also mark when an
 * animation is running.
 */
package com.garvevik.mtools.core.ui.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.shape.MaterialShapeDrawable
import com.garvevik.mtools.core.Colors
import com.garvevik.mtools.core.Dimens
import com.garvevik.mtools.core.LayoutIds
import com.garvevik.mtools.core.Styleables
import com.garvevik.mtools.core.ViewIds
import com.garvevik.mtools.core.ui.views.listeners.AnimatorEndAdapter
import com.garvevik.mtools.core.ui.views.listeners.TextChangeWatcher
import com.garvevik.mtools.core.utils.CountryUtils
import com.garvevik.mtools.core.utils.PhoneNumberHelper.formatToE164
import com.garvevik.mtools.core.utils.setEnabledRecursively
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import kotlin.math.roundToInt

class MToolsInputField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Maps the integer endDrawableBehavior attribute to a behavior. 1 and 2 pick clear-text and
     * show-password, and every other value, including the -1 default used when the attribute is
     * missing, gives NONE.
     */
    enum class EndIconBehavior {
        NONE,
        CLEAR_TEXT,
        SHOW_PASSWORD;

        companion object {
            fun fromValue(value: Int) = when (value) {
                1 -> CLEAR_TEXT
                2 -> SHOW_PASSWORD
                else -> NONE
            }
        }
    }

    /**
     * Unlike EndIconBehavior, an unknown value throws here, so applyEndDrawableDisplay converts
     * only when the attribute is present.
     */
    enum class EndIconDisplay {
        ALWAYS,
        WHEN_NON_EMPTY,
        WHEN_EMPTY;

        companion object {
            fun fromValue(value: Int) = when (value) {
                0 -> ALWAYS
                1 -> WHEN_NON_EMPTY
                2 -> WHEN_EMPTY
                else -> error("Value \"$value\" cannot be converted to an ActionDisplayMode.")
            }
        }
    }

    /**
     * These lookups resolve on first use, so they must only be read after setupLayout has inflated
     * the children into this view.
     */
    private val errorView by lazy {
        findViewById<TextView>(ViewIds.errorView)
    }
    /**
     * This view exists only in the phone layout, so it is read only when isPhoneInput is true.
     */
    private val mToolsPhoneInputFieldWrapper: ViewGroup by lazy {
        findViewById(ViewIds.phoneInputFieldWrapper)
    }
    private val mainContainer by lazy {
        findViewById<ViewGroup>(ViewIds.mainContainer)
    }
    val label: TextView by lazy {
        findViewById(ViewIds.label)
    }
    val editText: ActionEditText by lazy {
        findViewById(ViewIds.editText)
    }
    val countryCodePicker: CountryCodePicker by lazy {
        findViewById(ViewIds.countryCodePicker)
    }

    /**
     * Each field is non-null only while its animation runs. showError, hideError and
     * isErrorVisible check them so that repeated calls during an animation are ignored or
     * redirected.
     */
    private var showErrorAnimator: ValueAnimator? = null
    private var hideErrorAnimator: ValueAnimator? = null

    /**
     * Drawn in onDraw. Its state mirrors the edit text's through drawableStateChanged, and its
     * bounds are set in updateUnderlineBounds after each layout.
     */
    private val underlineDrawable = MaterialShapeDrawable()
    /**
     * Reused on every layout so that computing the bounds allocates nothing.
     */
    private val underlineBounds = Rect()
    private val underlineHeight = resources.getDimensionPixelSize(Dimens.underlineHeight)
    /**
     * Gap between the bottom of the text row and the top of the underline.
     */
    private val bottomPadding = resources.getDimensionPixelSize(Dimens.underlineSpacing)
    private val errorTopMargin: Int = resources.getDimensionPixelSize(Dimens.errorTopMargin)

    /**
     * Set once in init. It decides which layout was inflated, so countryCodePicker and the phone
     * wrapper exist only when it is true.
     */
    val isPhoneInput: Boolean

    init {

        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, Styleables.MToolsInputField, 0, 0)

            val inputType = ta.getInt(Styleables.MToolsInputField_inputType, InputType.TYPE_CLASS_TEXT)
            // This is a bit test on the class bits. For example, TYPE_CLASS_PHONE (3) gives 3 and
            // 3 = 3, so true. TYPE_CLASS_TEXT (1) gives 1 and 3 = 1, and TYPE_CLASS_NUMBER (2)
            // gives 2, so both are false.
            isPhoneInput = (inputType and InputType.TYPE_CLASS_PHONE) ==
                    InputType.TYPE_CLASS_PHONE
            // The layout must be inflated before setInputType and the apply calls, because they
            // all reach the edit text through the lazy lookups.
            setupLayout(isPhoneInput)
            setInputType(inputType)

            applyUnderlineColor(ta)
            applyLabelText(ta)
            applyHint(ta)

            applyEndIconDrawable(ta)
            applyEndDrawableTint(ta)
            applyEndDrawableBehavior(ta)
            applyEndDrawableDisplay(ta)
            ta.recycle()
        } else {
            // With no attributes, the plain layout is used and the edit text keeps its own input
            // type, hint and end drawable settings.
            isPhoneInput = false
            setupLayout(false)
        }


        // If the edit text is already laid out, the picker padding is applied now; otherwise it
        // waits for the first layout pass. The bottom padding equals the rounded font descent, for
        // example 5.4px becomes 5.
        if (ViewCompat.isLaidOut(editText) && !editText.isLayoutRequested) {
            if (isPhoneInput) {
                val descentPadding = editText.paint.fontMetrics.descent.roundToInt()
                countryCodePicker.setPadding(0, 0, 0, descentPadding)
            }
        } else {
            editText.addOnLayoutChangeListener(
                object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed on its first call, so the padding is set only once.
                        v.removeOnLayoutChangeListener(this)
                        if (isPhoneInput) {
                            val descentPadding = editText.paint.fontMetrics.descent.roundToInt()
                            countryCodePicker.setPadding(0, 0, 0, descentPadding)
                        }
                    }
                }
            )
        }
    }

    private fun setupLayout(isPhoneInputEnabled: Boolean) {
        if (isPhoneInputEnabled) {
            inflate(context, LayoutIds.phoneInputField, this)
            // The picker starts on the country from CountryUtils and is linked to the edit text,
            // which it then reads and writes as the number.
            countryCodePicker.setCountryForNameCode(CountryUtils.getCountryCode(context))
            countryCodePicker.registerPhoneNumberTextView(editText)
            // With states taken from the children, focus and enabled changes in the edit text
            // reach this view and trigger drawableStateChanged here.
            mToolsPhoneInputFieldWrapper.setAddStatesFromChildren(true)
        } else {
            inflate(context, LayoutIds.inputField, this)
        }
        mainContainer.setAddStatesFromChildren(true)
        setAddStatesFromChildren(true)
        // A FrameLayout skips onDraw by default, and onDraw is where the underline is painted.
        setWillNotDraw(false)
    }

    private fun applyUnderlineColor(ta: TypedArray) {
        // Falls back to the accent colour when the attribute is absent; the !! requires that
        // resource to resolve.
        val underlineColor = ta.getColorStateList(Styleables.MToolsInputField_underlineColor)
            ?: ContextCompat.getColorStateList(context, Colors.accentColor)!!
        setUnderlineColorTint(underlineColor)
    }

    private fun applyLabelText(ta: TypedArray) {
        setLabelText(ta.getString(Styleables.MToolsInputField_labelText))
    }

    private fun applyHint(ta: TypedArray) {
        // A missing hint becomes empty and is skipped, so the edit text keeps any hint from its
        // own layout.
        val hint = ta.getString(Styleables.MToolsInputField_hint).orEmpty()
        if (hint.isNotEmpty()) {
            setHint(hint)
        }
    }

    private fun applyEndIconDrawable(ta: TypedArray) {
        val endIconDrawable = ta.getDrawable(Styleables.MToolsInputField_endDrawable)
        if (endIconDrawable != null) {
            editText.setActionDrawable(endIconDrawable)
        }
    }

    private fun applyEndDrawableBehavior(ta: TypedArray) {
        val behavior = EndIconBehavior.fromValue(ta.getInt(Styleables.MToolsInputField_endDrawableBehavior, -1))
        setEndDrawableBehavior(behavior)
    }

    private fun applyEndDrawableDisplay(ta: TypedArray) {
        // This guard is required because fromValue throws on the -1 default.
        if (ta.hasValue(Styleables.MToolsInputField_endDrawableDisplay)) {
            val display = EndIconDisplay.fromValue(ta.getInt(Styleables.MToolsInputField_endDrawableDisplay, -1))
            setEndDrawableDisplay(display)
        }
    }

    private fun applyEndDrawableTint(ta: TypedArray) {
        val endDrawableTint = ta.getColorStateList(Styleables.MToolsInputField_endDrawableTint)
        // A null tint is passed through and then ignored by setEndDrawableTint.
        setEndDrawableTint(endDrawableTint)
    }

    private fun updateUnderlineBounds() {
        val bounds = underlineBounds
        // In the phone layout the wrapper is measured instead, so the underline sits below the
        // whole picker-and-text row.
        val topView = if (isPhoneInput) mToolsPhoneInputFieldWrapper else editText
        DescendantRects.getDescendantRect(this, topView, bounds)
        // getDescendantRect fills bounds for the top view. For example, bottom 100, spacing 8 and
        // height 2 give 110, so the drawable spans 108 to 110 across the full width.
        val bottom = bounds.bottom + bottomPadding + underlineHeight
        underlineDrawable.setBounds(0, bottom - underlineHeight, width, bottom)
    }

    /**
     * Only this view's own state passes through the normal dispatch. The children are saved into
     * SparseStateSavedState instead, so their ids are keyed inside this view's state and cannot
     * clash with the same ids in another instance of this field.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    // Guards against re-entry while the edit text's state is being copied.
    private var isUpdatingDrawableState = false
    override fun drawableStateChanged() {
        if (isUpdatingDrawableState) {
            return
        }
        isUpdatingDrawableState = true
        super.drawableStateChanged()

        // The array is copied so the drawable is never handed the edit text's own array.
        val editTextDrawableState = editText.drawableState.copyOf()
        val wasHovered = this.underlineDrawable.isHovered()

        val nextState = underlineDrawable.setState(editTextDrawableState)
        // Restore the hovered state that the edit text's state would otherwise clear.
        if (wasHovered && !this.underlineDrawable.isHovered()) {
            this.underlineDrawable.setHoveredState(true)
        }
        // The label follows the edit text: it is selected while focused and enabled while enabled.
        label.isSelected = editTextDrawableState.contains(android.R.attr.state_focused)
        label.isEnabled = editTextDrawableState.contains(android.R.attr.state_enabled)

        // setState reports whether the drawable's state changed, and a redraw happens only then.
        if (nextState) {
            invalidate()
        }
        isUpdatingDrawableState = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawUnderline(canvas)
    }

    private fun drawUnderline(canvas: Canvas?) {
        if (canvas == null) return
        underlineDrawable.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The underline position depends on where the children were placed, so it is recomputed
        // after each layout.
        updateUnderlineBounds()
    }

    // Leaves room for the underline unless the height is fixed.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var height = measuredHeight
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // For example, a wrap_content measure of 120 with a 2px underline becomes 122. An
            // exact height stays as given.
            height += underlineHeight
        }
        setMeasuredDimension(measuredWidth, height)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast assumes the state came from this class's onSaveInstanceState.
        val savedState = state as SparseStateSavedState
        super.onRestoreInstanceState(savedState.superState)
        for (i in 0 until childCount) {
            getChildAt(i).restoreHierarchyState(savedState.states as SparseArray<Parcelable>)
        }
        if (isPhoneInput) {
            // After the children restore, the number saved in label is fed back through
            // setFullPhoneNumber, so the picker's country and the text follow the saved full
            // number.
            setFullPhoneNumber(savedState.label)
        }
    }

    override fun onSaveInstanceState(): Parcelable = SparseStateSavedState(super.onSaveInstanceState()).apply {
        states = SparseArray<Parcelable>()
        for (i in 0 until childCount) {
            getChildAt(i).saveHierarchyState(states as SparseArray<Parcelable>)
        }
        if (isPhoneInput) {
            // The label slot carries the full number with its plus sign, so the country is
            // restored too.
            label = getFullPhoneNumberWithPlus()
        }
    }

    /**
     * During the hide animation the view is still VISIBLE but counts as hidden, so showError can
     * start again.
     */
    fun isErrorVisible(): Boolean = errorView.visibility == VISIBLE &&
            hideErrorAnimator == null

    override fun setEnabled(enabled: Boolean) {
        // The underline's enabled state is set before the children and the view itself are
        // updated.
        underlineDrawable.setEnabledState(enabled)
        setEnabledRecursively(this, enabled)
        super.setEnabled(enabled)
    }

    fun setEndDrawable(@DrawableRes resId: Int) {
        // Forces ALWAYS so a drawable set from code is shown whatever display mode was set before.
        editText.actionDisplayMode = ActionEditText.ActionDisplayMode.ALWAYS
        editText.setActionDrawableRes(resId)
    }

    fun setEndDrawableBehavior(endIconBehavior: EndIconBehavior) {
        editText.setPredefinedActionBehavior(endIconBehavior.toEditTextAction())
    }

    fun setEndDrawableClickListener(listener: () -> Unit) {
        editText.setCustomActionBehavior(listener)
    }

    fun setEndDrawableDisplay(endIconDisplay: EndIconDisplay) {
        editText.actionDisplayMode = endIconDisplay.toEditTextVisibility()
    }

    fun setEndDrawableTint(list: ColorStateList?) {
        if (list != null) {
            editText.setActionDrawableTint(list)
        }
    }

    fun setFullPhoneNumber(number: String?) {
        if (!isPhoneInput) {
            error("setFullPhoneNumber only works on MToolsInputFields configured as PhoneInputs.")
        }
        // When formatToE164 returns null, the raw string goes straight into the edit text instead
        // of the picker.
        val formattedNumber = formatToE164(number)
        if (formattedNumber != null) {
            countryCodePicker.setFullNumber(formattedNumber)
        } else {
            editText.setText(number)
        }
    }

    fun setHint(hint: String?) {
        editText.hint = hint
    }

    fun setInputType(inputType: Int) {
        editText.setInputType(inputType)
    }

    fun setLabelText(labelText: String?) {
        // Null or empty text hides the label with GONE, so it takes no space.
        if (labelText.isNullOrEmpty()) {
            label.visibility = GONE
        } else {
            label.text = labelText
            label.visibility = VISIBLE
        }
    }

    fun setUnderlineColorTint(colorStateList: ColorStateList) {
        underlineDrawable.setTintList(colorStateList)
        invalidate()
    }

    fun setText(value: String) {
        editText.setText(value)
    }

    /**
     * A null Editable gives an empty string.
     */
    fun getText(): String = editText.text?.toString() ?: ""

    fun getFullPhoneNumberWithPlus(): String {
        if (!isPhoneInput) {
            error("getFullPhoneNumber only works on MToolsInputFields configured as PhoneInputs.")
        }
        // The picker's number is normalised with formatToE164, and the raw value is kept when it
        // cannot be formatted.
        return countryCodePicker.fullNumberWithPlus
            .let { formatToE164(it) ?: it }
    }

    fun addTextChangedListener(listener: TextChangeWatcher) {
        editText.addTextChangedListener(listener)
    }

    fun showError(message: String) {
        // The message is replaced on every call, even when no animation starts.
        errorView.text = message

        // The show animation starts only when nothing is showing and the error is not fully
        // visible. Cancelling the hide first lets its end handler set GONE before the view is made
        // VISIBLE below.
        if (showErrorAnimator == null && !isErrorVisible()) {
            hideErrorAnimator?.cancel()

            val errorLp = errorView.layoutParams as LinearLayout.LayoutParams
            errorLp.height = LayoutParams.WRAP_CONTENT
            errorView.visibility = VISIBLE
            // Measured against the available width to get the natural wrapped height. The height
            // and margin are then set to 0 so the animation grows from nothing.
            errorView.minHeight = 0
            errorView.maxHeight = Int.MAX_VALUE
            val errorParent = errorView.parent as View
            val availableWidth = errorParent.width - errorParent.paddingLeft - errorParent.paddingRight -
                    errorLp.leftMargin - errorLp.rightMargin
            // A zero spec is UNSPECIFIED with size 0. It measures unconstrained when the parent
            // has no width yet.
            val widthSpec = if (availableWidth > 0) {
                MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST)
            } else {
                0
            }
            errorView.measure(widthSpec, 0)

            val height = errorView.measuredHeight
            // Setting the height fixes both the min and max height, so the view starts collapsed.
            errorView.height = 0
            errorLp.topMargin = 0

            // Animates from 0 to the measured height over 300ms. At each frame the height and top
            // margin scale by the fraction, for example height 48 and margin 8 at 0.5 give 24 and
            // 4.
            ValueAnimator.ofInt(0, height).apply {
                showErrorAnimator = this
                duration = 300
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { animator ->
                    updateErrorHeightForShow(this@MToolsInputField, height, errorLp, animator)
                }
                addListener(object : AnimatorEndAdapter() {
                    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                        super.onAnimationStart(animation, isReverse)
                        // The underline is marked hovered while the error shows, and
                        // drawableStateChanged keeps that mark through edit text state changes.
                        underlineDrawable.setHoveredState(true)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        // Clearing the listeners and nulling the field lets isErrorVisible and the
                        // next showError see that no show is running.
                        showErrorAnimator?.removeAllUpdateListeners()
                        showErrorAnimator?.removeAllListeners()
                        showErrorAnimator = null
                    }
                })
                start()
            }
        } else if (showErrorAnimator == null) {
            // Already fully shown: drop the fixed height so the new message wraps to its own size.
            errorView.minHeight = 0
            errorView.maxHeight = Int.MAX_VALUE
        }
    }

    fun hideError() {
        // Runs only when the error is fully shown and no hide is running. A running show is
        // cancelled, and its end handler then clears showErrorAnimator.
        if (hideErrorAnimator == null && isErrorVisible()) {
            showErrorAnimator?.cancel()

            val errorLp = errorView.layoutParams as LinearLayout.LayoutParams
            // The full height is captured so it can be put back once the view is gone.
            val height = errorView.height
            ValueAnimator.ofInt(0, errorView.height).apply {
                hideErrorAnimator = this
                duration = 300
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { animator ->
                    updateErrorHeightForHide(this@MToolsInputField, height, errorLp, animator)
                }
                addListener(object : AnimatorEndAdapter() {
                    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                        super.onAnimationStart(animation, isReverse)
                        underlineDrawable.setHoveredState(false)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        hideErrorAnimator?.removeAllUpdateListeners()
                        hideErrorAnimator?.removeAllListeners()
                        hideErrorAnimator = null

                        errorView.visibility = GONE
                        // The captured height is restored on the now-gone view.
                        errorView.height = height
                    }
                })
                // Reversing runs the fraction from 1 to 0, so the shared update helper shrinks the
                // height and margin to nothing.
                reverse()
            }
        }
    }

    /**
     * The hide and show helpers compute the same scaling; the direction comes only from how the
     * animator runs.
     */
    private fun updateErrorHeightForHide(showField: MToolsInputField, heightToInterpolate: Int, errorLp: LinearLayout.LayoutParams, animator: ValueAnimator) {
        showField.errorView.height = (heightToInterpolate * animator.animatedFraction).toInt()
        errorLp.topMargin = (showField.errorTopMargin * animator.animatedFraction).toInt()
    }

    private fun updateErrorHeightForShow(showField: MToolsInputField, heightToInterpolate: Int, errorLp: LinearLayout.LayoutParams, animator: ValueAnimator) {
        showField.errorView.height = (heightToInterpolate * animator.animatedFraction).toInt()
        errorLp.topMargin = (showField.errorTopMargin * animator.animatedFraction).toInt()
    }
}
