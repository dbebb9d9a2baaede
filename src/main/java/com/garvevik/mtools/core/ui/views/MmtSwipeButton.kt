/*
 * Implements a two-position slide toggle: a thumb view is moved with translationX between a left
 * and a right stop inside a background view, and a label shows the text for the current side.
 * Touches are intercepted on down and fed to a GestureDetector, whose scroll callback drags the
 * thumb; on release the thumb snaps, animated, to the nearer side. Every state change goes through
 * goToState and updateCurrentState. These fire onStateChanged with a notify flag that is true for
 * gestures and false for setState and initial placement.
 */
package com.garvevik.mtools.core.ui.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garvevik.mtools.core.AnimationDefaults
import com.garvevik.mtools.core.LayoutIds
import com.garvevik.mtools.core.Styleables
import com.garvevik.mtools.core.ViewIds
import com.garvevik.mtools.core.utils.ViewLayoutListener

class MmtSwipeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Looked up lazily because the children only exist after inflate runs in init.
     */
    private val dragView: View by lazy { findViewById(ViewIds.dragView) }
    private val dragViewThumb: View by lazy { findViewById(ViewIds.dragViewThumb) }
    private val buttonStateLabel: TextView by lazy {
        findViewById(ViewIds.buttonStateLabel)
    }
    private val stateBackground: View by lazy {
        findViewById(ViewIds.stateBackground)
    }

    private val gestureDetector: GestureDetector = GestureDetector(context, createGestureListener())

    private var leftText: String? = null
    private var rightText: String? = null
    var thumbDrawable: Drawable? = null
        set(value) {
            field = value
            dragViewThumb.background = value
        }

    /**
     * True only between an animator's start and end callbacks; while it is set, drags are ignored
     * and release does not snap.
     */
    private var animating = false
    /**
     * The side to place the thumb on at first layout. It is read when the layout callback runs, so
     * a restore that overwrites it changes where the thumb lands.
     */
    private var initialState = DragState.LEFT

    var currentState = initialState
        private set
    /**
     * Called only when the state actually changes.
     */
    var onStateChanged: ((newState: DragState, previousState: DragState, notify: Boolean) -> Unit)? =
        null

    init {
        // Inflates first so that the lazy child lookups and the thumbDrawable setter below find
        // their views.
        inflate(context, LayoutIds.swipeButton, this)

        var state = 0
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(
                    it,
                    Styleables.MmtSwipeButton,
                    0,
                    0
                )

            leftText = typedArray.getString(Styleables.MmtSwipeButton_leftText)
            rightText = typedArray.getString(Styleables.MmtSwipeButton_rightText)
            thumbDrawable = typedArray.getDrawable(Styleables.MmtSwipeButton_thumbDrawable)
                ?: ContextCompat.getDrawable(context, AnimationDefaults.defaultThumb)
            // 0 maps to LEFT and 1 to RIGHT; any other value makes DragState.fromValue throw.
            state = typedArray.getInt(Styleables.MmtSwipeButton_initialState, 0)

            typedArray.recycle()
        }

        dragViewThumb.background = thumbDrawable
        initialState = DragState.fromValue(state)

        // The stops come from child bounds and widths, which are zero before layout. So placement
        // runs now only if the view is already measured, and otherwise from the global layout
        // callback.
        val initialize: () -> Unit = {
            goToState(initialState, false, false)
        }

        if (measuredWidth != 0 && measuredHeight != 0) {
            initialize()
        }

        viewTreeObserver.addOnGlobalLayoutListener(
            ViewLayoutListener(
                this,
                initialize
            )
        )
    }

    /**
     * Claims every gesture at ACTION_DOWN while enabled, so children never receive touches and all
     * events go to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return ev.actionMasked == MotionEvent.ACTION_DOWN && isEnabled
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        // Release or cancel snaps to the nearer side unless an animation is already moving the
        // thumb. The event still goes to the detector below.
        if ((event.actionMasked == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)
            && !animating
        ) {
            snapToNearest()
        }

        // When onDown rejects a touch outside the padded area, false is returned for ACTION_DOWN
        // and the rest of that gesture is not delivered here.
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Moves without notify, so onStateChanged receives false. Calls from any other thread throw
     * IllegalStateException.
     */
    fun setState(state: DragState, animate: Boolean = false) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("This can only be invoked from the main thread!")
        }
        goToState(state, animate, false)
    }

    /**
     * Children save into the SavedState's own array instead of the shared container.
     */
    override fun onSaveInstanceState(): Parcelable {
        return SavedState(super.onSaveInstanceState()).also {
            it.dragState = currentState
            for (i in 0 until childCount) {
                getChildAt(i).saveHierarchyState(it.childStates as SparseArray<Parcelable>)
            }
        }
    }

    /**
     * The parcelable must be this class's SavedState, otherwise the cast throws.
     */
    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        val savedState = parcelable as SavedState
        super.onRestoreInstanceState(savedState.superState)
        for (i in 0 until childCount) {
            getChildAt(i).restoreHierarchyState(savedState.childStates as SparseArray<Parcelable>)
        }
        currentState = savedState.dragState
        // currentState is assigned directly, so onStateChanged is not invoked for a restored
        // state. initialState is also overwritten so that the pending layout placement uses the
        // restored side rather than the XML one.
        initialState = savedState.dragState
        if (measuredWidth != 0 && measuredHeight != 0) {
            setDragPosition(positionForState(currentState), currentState)
        }
    }

    /**
     * Only this view enters the container. Children are kept out because they are inflated from
     * the same layout in every instance, so their ids would overwrite each other.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    /**
     * Runs for 300 ms with acceleration and deceleration, moving translationX from start to end on
     * each frame. The label is updated and onEnd is run only after the animation ends.
     */
    private fun animateDrag(
        start: Float,
        end: Float,
        targetState: DragState,
        onEnd: () -> Unit
    ) {
        ValueAnimator().apply {
            setFloatValues(start, end)
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                onAnimationUpdate(animator)
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) = Unit

                override fun onAnimationEnd(animator: Animator) {
                    animating = false
                    setDragPosition(end, targetState)
                    removeAllUpdateListeners()
                    removeAllListeners()
                    onEnd()
                }

                override fun onAnimationCancel(animator: Animator) {
                    onEnd()
                }

                override fun onAnimationStart(animator: Animator) {
                    animating = true
                }
            })
            start()
        }
    }

    private fun createGestureListener(): GestureDetector.OnGestureListener {
        return object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(event: MotionEvent): Boolean {
                return !isOutOfBounds(event.x)
            }

            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // distanceX is the previous x minus the current x, so it is positive when the
                // finger moves left.
                return dragBy(distanceX)
            }
        }
    }

    private fun onAnimationUpdate(animator: ValueAnimator) {
        val newPosition = animator.animatedValue as Float
        setDragPosition(newPosition)
    }

    /**
     * With a background from 0 to 300, padding of 8 on each side and a thumb 60 wide, the stops
     * are 8 and 232.
     */
    private fun getDragInitialXPosition(): Int {
        return paddingStart + stateBackground.left
    }

    private fun getDragFinalXPosition(): Int {
        return stateBackground.right - paddingEnd - dragView.width
    }

    private fun positionForState(state: DragState): Float {
        return when (state) {
            DragState.LEFT -> getDragInitialXPosition().toFloat()
            DragState.RIGHT -> getDragFinalXPosition().toFloat()
        }
    }

    /**
     * Clamps x to the stops, then compares it with the background's centre minus half the thumb
     * width. For a background 300 wide and a thumb 60 wide the boundary is 120, so 119 is LEFT and
     * 120 is RIGHT.
     */
    private fun stateForPosition(x: Float): DragState {
        val tmpX = x.coerceIn(
            minimumValue = getDragInitialXPosition().toFloat(),
            maximumValue = getDragFinalXPosition().toFloat()
        )

        val middlePoint = (stateBackground.width * .5f) - (dragView.width / 2f)

        return if (tmpX < middlePoint) DragState.LEFT else DragState.RIGHT
    }

    private fun isOutOfBounds(x: Float): Boolean {
        return x < paddingStart || x > width - paddingEnd
    }

    /**
     * Animated and notifying, since it is reached only from a release.
     */
    private fun snapToNearest() {
        goToState(stateForPosition(dragView.x), true, true)
    }

    /**
     * The start is the thumb's x clamped to the stops. With animation, the state and callback
     * change only when the animation ends; without it, both change at once.
     */
    private fun goToState(state: DragState, animate: Boolean, updateState: Boolean) {
        val finalX = positionForState(state)
        val initialX =
            dragView.x.coerceIn(
                getDragInitialXPosition().toFloat(),
                getDragFinalXPosition().toFloat()
            )

        if (animate) {
            animateDrag(initialX, finalX, state) {
                updateCurrentState(state, updateState)
            }
        } else {
            setDragPosition(finalX, state)
            updateCurrentState(state, updateState)
        }
    }

    /**
     * Returns false while animating so the gesture is not consumed; otherwise the thumb follows
     * the finger within the stops.
     */
    private fun dragBy(x: Float): Boolean {
        if (animating) {
            return false
        }
        val newX = (dragView.translationX - x)
            .coerceIn(
                getDragInitialXPosition().toFloat(),
                getDragFinalXPosition().toFloat()
            )
        val newState = stateForPosition(newX)

        // Crossing the midpoint hands over to an animated, notifying move to that side instead of
        // following the finger further.
        if (currentState != newState) {
            goToState(newState, true, true)
        } else {
            setDragPosition(newX)
        }
        return true
    }

    /**
     * currentState is reassigned even when unchanged, but the callback fires only on a real change
     * and passes on the caller's notify flag.
     */
    private fun updateCurrentState(newState: DragState, notify: Boolean) {
        val previousState = currentState
        currentState = newState
        if (newState != previousState) {
            onStateChanged?.invoke(newState, previousState, notify)
        }
    }

    /**
     * The label is refreshed only when a state is passed, so per-frame updates during a drag or
     * animation leave it unchanged.
     */
    private fun setDragPosition(xPosition: Float, updateState: DragState? = null) {
        dragView.translationX = xPosition
        updateState?.run { setDragTextByState(this) }
    }

    private fun setDragTextByState(state: DragState) {
        val text = when (state) {
            DragState.LEFT -> leftText
            DragState.RIGHT -> rightText
        }
        buttonStateLabel.alpha = 1f
        buttonStateLabel.text = text
    }

    enum class DragState(val value: Int) {
        LEFT(0),
        RIGHT(1);

        companion object {
            /**
             * Searches the constants in order; a value that matches none makes first throw
             * NoSuchElementException.
             */
            fun fromValue(value: Int) = values().first { value == it.value }
        }
    }

    /**
     * Carries the drag state and the children's saved hierarchy through the parcel.
     */
    private class SavedState : BaseSavedState {
        var childStates: SparseArray<*> = SparseArray<Any>()
            private set
        var dragState = DragState.LEFT

        constructor(parcelable: Parcelable?) : super(parcelable)
        /**
         * Reads in the same order that writeToParcel writes: super state, child array, then the
         * state's int value.
         */
        private constructor(parcel: Parcel, loader: ClassLoader?) : super(parcel) {
            childStates = parcel.readSparseArray<Any>(loader)
            dragState = DragState.fromValue(parcel.readInt())
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSparseArray(childStates)
            out.writeInt(dragState.value)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<SavedState> =
                object : Parcelable.ClassLoaderCreator<SavedState> {
                    override fun createFromParcel(source: Parcel): SavedState = createFromParcel(source, null)

                    override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState =
                        SavedState(source, loader)

                    override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
                }
        }
    }

    companion object
}
