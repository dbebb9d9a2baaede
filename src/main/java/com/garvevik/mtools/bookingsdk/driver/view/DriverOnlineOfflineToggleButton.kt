package com.garvevik.mtools.bookingsdk.driver.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.ClassLoaderCreator
import android.util.AttributeSet
import android.util.SparseArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.garvevik.mtools.bookingsdk.R
import com.garvevik.mtools.core.ui.views.listeners.AnimatorEndAdapter

/**
 * A two-state switch toggle view for the driver's online/offline UI.
 */
internal class DriverOnlineOfflineToggleButton(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
	var toggleStateChangedListener: ((Boolean) -> Unit)? = null
	
	
	/**
	 * Returns the toggle state of this view. Accessing this method
	 * is only valid from the Main Thread.
	 *
	 * @return Returns the toggle state: true if it's on, and false if it's off.
	 */
	val online: Boolean
		get() {
			check(Looper.myLooper() == Looper.getMainLooper()) { "This can only be invoked from the main thread!" }
			return mToggleState
		}
	
	private var mToggleLocked = false
	private var mToggleState = false
	
	/**
	 * Sets the state of this toggle view. Accessing this method
	 * is only valid from the Main Thread. The state is applied right
	 * away when the view is already measured, and otherwise on the next
	 * valid layout of the view.
	 *
	 * @param state When triggered, the toggle changes to be ON. Otherwise
	 * the state is set to be OFF.
	 */
	fun setOnline(state: Boolean) {
		check(Looper.myLooper() == Looper.getMainLooper()) { "This can only be invoked from the main thread!" }
		// updateToggleState returns early once the state already matches. A call made before
		// the view is measured registers its own one-shot listener.
		val wrapper = { updateToggleState(state, false) }
		if (measuredWidth != 0 && measuredHeight != 0) {
			wrapper()
		} else {
			viewTreeObserver.addOnGlobalLayoutListener(
				OnlineLayoutListener(
					this,
					wrapper
				)
			)
		}
	}
	
	/**
	 * Sets the toggle state of this view with animation of the toggle cursor.
	 * The state is applied right away when the view is already measured,
	 * and otherwise on the next valid layout of the view.
	 *
	 * @param state When triggered, the toggle changes to be ON. Otherwise
	 * the state is set to be OFF.
	 */
	fun setAnimated(state: Boolean) {
		val wrapper = { updateToggleState(state, true) }
		if (measuredWidth != 0 && measuredHeight != 0) {
			wrapper()
		} else {
			viewTreeObserver.addOnGlobalLayoutListener(
				AnimatedLayoutListener(
					this,
					wrapper
				)
			)
		}
	}
	
	/**
	 * Update the current toggle state. If the current toggle state is different
	 * from the passed in state, the toggling process kicks in.
	 *
	 * @param state The new toggle state.
	 * @param isAnimated True if the caret movement should be animated.
	 */
	private fun updateToggleState(state: Boolean, isAnimated: Boolean) {
		if (state == mToggleState) {
			return
		}
		// A state change mid-drag locks the gesture, so later scroll events are ignored and
		// release does not snap the caret back.
		if (mIsDragging) {
			mToggleLocked = true
		}
		toggleOnline(isAnimated)
	}
	
	private fun getGestureDetector(): GestureDetector.OnGestureListener {
		return object : GestureDetector.SimpleOnGestureListener() {
			override fun onDown(e: MotionEvent): Boolean {
				// Returning false here makes onTouchEvent decline ACTION_DOWN, so a drag can only
				// start on the caret.
				return isPointOnCaret(e.x)
			}
			
			override fun onScroll(
				e1: MotionEvent,
				e2: MotionEvent,
				distanceX: Float,
				distanceY: Float
			): Boolean {
				return processScroll(e1, e2, distanceX, distanceY)
			}
		}
	}
	
	private val mGestureDetector = GestureDetector(getContext(), getGestureDetector())
	
	/**
	 * Must stay above the findViewById properties below. Initializers run in order, and before
	 * inflation those lookups return null and fail.
	 */
	init {
		inflate(context, R.layout.driver_online_offline_toggle_button, this)
	}
	
	private val mForwardArrows: View = findViewById(R.id.toggle_button_forward_arrows)
	private val mCaret: View = findViewById(R.id.toggle_button_caret)
	private val mRootLayout: FrameLayout = findViewById(R.id.toggle_button_root)
	private var mIsDragging = false
	private val cursorInitialOffset: Int
		get() = 0
	/**
	 * Assumes start padding equals end padding. Example: root width 300, end padding 10, caret 60
	 * gives 300 - 20 - 60 = 220.
	 */
	private val maxCursorOffset: Int
		get() = mRootLayout.width - mRootLayout.getPaddingEnd() * 2 - mCaret.width
	
	/**
	 * The caret offset that triggers a toggle, depending on the
	 * current toggle state.
	 */
	private val toggleTriggerOffset: Float
		get() = if (mToggleState) {
			// With max 220, an ON caret toggles off when dragged back to 66, and an OFF caret
			// toggles on at 154.
			cursorInitialOffset + (maxCursorOffset - cursorInitialOffset) * .3f
		} else {
			cursorInitialOffset + (maxCursorOffset - cursorInitialOffset) * .7f
		}
	
	
	private fun clampCursorOffset(distance: Float): Float {
		val curPos = mCaret.translationX
		// we assume no right-to-left is needed
		val newPos = curPos - distance
		
		val posUpdated = newPos.coerceIn(
			cursorInitialOffset.toFloat(),
			maxCursorOffset.toFloat()
		)
		
		return posUpdated
	}
	
	/**
	 * The dragged event listener.
	 *
	 * @param distance The scroll distance on the x-axis since the last
	 * scroll event, as reported by onScroll.
	 */
	private fun onCursorDragged(distance: Float) {
		val newPos = clampCursorOffset(distance)
		
		// if the new position exceed the trigger offset, perform the toggle
		if ((mToggleState && newPos <= toggleTriggerOffset)
			|| (!mToggleState && newPos >= toggleTriggerOffset)
		) {
			// Locking ignores the rest of this gesture and skips the snap-back animation on
			// release.
			mToggleLocked = true
			toggleOnline(false)
			
			// notify the toggle state
			if (toggleStateChangedListener != null) {
				// Fires only for drag toggles; setOnline and setAnimated never notify.
				toggleStateChangedListener?.invoke(mToggleState)
			}
		} else {
			mCaret.translationX = newPos
		}
	}
	
	/**
	 * Check if a touch point is on a caret.
	 *
	 * @param x x-axis value
	 * @return True if the point is on caret, and false if not.
	 */
	private fun isPointOnCaret(x: Float): Boolean {
		val caretX = mCaret.x
		return caretX < x && caretX + mCaret.width > x
	}
	
	private fun processScroll(
		e1: MotionEvent,
		@Suppress("UNUSED_PARAMETER") e2: MotionEvent,
		distanceX: Float,
		@Suppress("UNUSED_PARAMETER") distanceY: Float
	): Boolean {
		// handle the dragging event
		if (mToggleLocked) return false
		// The first scroll on the caret only starts the drag; its distance is not applied.
		if (!mIsDragging) {
			// the dragging is not triggered, wait until the touch
			// point is on the caret. Processing the scroll
			// event by assuming we already receive the ACTION_DOWN
			// event previously and the point is on the caret.
			if (isPointOnCaret(e1.x)) {
				mIsDragging = true
				mToggleLocked = false
			}
		} else {
			onCursorDragged(distanceX)
		}
		
		return true
	}
	
	/**
	 * If the button was toggled ON, it will be toggled OFF and vice versa.
	 *
	 * @param isAnimated True if the movement should be animated.
	 */
	private fun toggleOnline(isAnimated: Boolean) {
		// The state flips first, so the arrows, the caret target and the drawable state all
		// reflect the new value.
		mToggleState = !mToggleState
		mForwardArrows.visibility = if (mToggleState) {
			View.INVISIBLE
		} else {
			View.VISIBLE
		}
		val left = if (mToggleState) {
			maxCursorOffset.toFloat()
		} else {
			cursorInitialOffset.toFloat()
		}
		if (isAnimated) {
			// animate the positional update only
			animateCaret(left)
		} else {
			mCaret.translationX = left
		}
		// Re-runs onCreateDrawableState, which adds state_activated while ON.
		refreshDrawableState()
	}
	
	
	private fun animateCaret(targetX: Float) {
		// we only animate on the x-axis; y should be unchanged
		val currentX = mCaret.translationX
		// Example: from 50 to 220, fromTo is 170, so at fraction 0.5 the caret sits at 135.
		val fromTo = targetX - currentX
		val valAnimator = ValueAnimator()
		valAnimator.setFloatValues(0f, 1f)
		valAnimator.duration = 200
		valAnimator.addUpdateListener {
			mCaret.translationX = currentX + valAnimator.animatedFraction * fromTo
		}
		valAnimator.addListener(object : AnimatorEndAdapter() {
			override fun onAnimationEnd(animation: Animator) {
				// Snaps exactly to the target so fraction rounding leaves no offset.
				mCaret.translationX = targetX
				valAnimator.removeAllUpdateListeners()
				valAnimator.removeAllListeners()
			}
		})
		valAnimator.start()
	}
	
	private fun resetDragState() {
		mIsDragging = false
		mToggleLocked = false
	}
	
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
	
	/**
	 * Adds the activated state to the drawable state while the toggle is ON.
	 *
	 * @return Returned generated drawable states.
	 */
	override fun onCreateDrawableState(extraSpace: Int): IntArray {
		return if (mToggleState) {
			// Reserves one extra slot so mergeDrawableStates has room for state_activated.
			val drawableState = super.onCreateDrawableState(extraSpace + 1)
			mergeDrawableStates(drawableState, intArrayOf(android.R.attr.state_activated))
			drawableState
		} else {
			super.onCreateDrawableState(extraSpace)
		}
	}
	
	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		// Claims every ACTION_DOWN while enabled, so children never receive touches and all events
		// reach onTouchEvent.
		return ev.actionMasked == MotionEvent.ACTION_DOWN && isEnabled
	}
	
	override fun onTouchEvent(event: MotionEvent): Boolean {
		if (!isEnabled) {
			return false
		}
		if (event.actionMasked == MotionEvent.ACTION_UP
			|| event.action == MotionEvent.ACTION_CANCEL
		) {
			// Unless this gesture already toggled, release returns the caret to the side matching
			// the current state.
			if (!mToggleLocked) {
				// if the toggle is not locked, we animate the
				// caret movement.
				val left = if (mToggleState) {
					maxCursorOffset
				} else {
					cursorInitialOffset
				}.toFloat()
				animateCaret(left)
			}
			resetDragState()
		}
		// The detector still sees the UP or CANCEL after the drag state is reset.
		return mGestureDetector.onTouchEvent(event)
	}
	
	override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
		// Children are saved into this view's own SavedState rather than the shared container, so
		// two toggles inflating the same child ids do not overwrite each other.
		dispatchFreezeSelfOnly(container)
	}
	
	override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
		dispatchThawSelfOnly(container)
	}
	
	override fun onSaveInstanceState(): Parcelable? {
		val superState = super.onSaveInstanceState()
		val saveState = SavedState(superState)
		saveState.childStates = SparseArray<Parcelable>()
		// The online getter requires the main thread.
		saveState.isOnline = online
		val count = childCount
		// Guards the loop, which always reads child 0 before testing the count.
		if (count > 0) {
			var i = 0
			while (true) {
				val c = getChildAt(i)
				c.saveHierarchyState(saveState.childStates as SparseArray<Parcelable>)
				i += 1
				if (i >= count) break
			}
		}
		return saveState
	}
	
	override fun onRestoreInstanceState(state: Parcelable) {
		// restore view hierarchy state
		val ss = state as SavedState
		super.onRestoreInstanceState(ss.superState)
		val count = childCount
		if (count > 0) {
			var i = 0
			while (true) {
				val c = getChildAt(i)
				c.restoreHierarchyState(ss.childStates as SparseArray<Parcelable>)
				i += 1
				if (i >= count) break
			}
		}
		
		// back to the last toggle state
		if (ss.isOnline) {
			val wrapper = { this@DriverOnlineOfflineToggleButton.setOnline(ss.isOnline) }
			if (measuredWidth != 0 && measuredHeight != 0) {
				wrapper()
			} else {
				viewTreeObserver.addOnGlobalLayoutListener(
					RestoreLayoutListener(
						this,
						wrapper
					)
				)
			}
		}
	}
	
	private class SavedState : BaseSavedState {
		var childStates: SparseArray<*>? = null
		var isOnline = false
		
		constructor(superState: Parcelable?) : super(superState)
		private constructor(source: Parcel, loader: ClassLoader?) : super(source) {
			// The read order must match writeToParcel: sparse array first, then the flag.
			childStates = source.readSparseArray<Any>(loader)
			isOnline = if (source.readInt() == 1) {
				true
			} else {
				false
			}
		}
		
		override fun writeToParcel(dest: Parcel, flags: Int) {
			super.writeToParcel(dest, flags)
			dest.writeSparseArray(childStates as SparseArray<Any>)
			dest.writeInt(if (isOnline) 1 else 0)
		}
		
		companion object {
			@JvmField
			val CREATOR: ClassLoaderCreator<SavedState> = object : ClassLoaderCreator<SavedState> {
				// The loader is passed to readSparseArray so the child state classes can be
				// resolved.
				override fun createFromParcel(`in`: Parcel, loader: ClassLoader?): SavedState {
					return SavedState(`in`, loader)
				}
				
				override fun createFromParcel(`in`: Parcel): SavedState {
					return createFromParcel(`in`, null)
				}
				
				override fun newArray(size: Int): Array<SavedState?> {
					return arrayOfNulls(size)
				}
			}
		}
	}
	
	/**
	 * Listener that listens for view layout while having user defined action.
	 * Note that this listener will only remove itself and perform the action
	 * when a valid layout is attained from the view.
	 */
	private class AnimatedLayoutListener(private val view: View, private val action: () -> Unit) :
		ViewTreeObserver.OnGlobalLayoutListener {
		override fun onGlobalLayout() {
			// Zero-size layouts are skipped, and the listener stays registered until a measured
			// layout arrives.
			if (view.measuredWidth == 0 || view.measuredHeight == 0) {
				return
			}
			// one time usage
			view.viewTreeObserver.removeOnGlobalLayoutListener(this)
			
			// perform the action
			action()
		}
		
	}
	
	/**
	 * Listener that listens for view layout while having user defined action (for restore state)
	 * Note that this listener will only remove itself and perform the action
	 * when a valid layout is attained from the view.
	 */
	private class RestoreLayoutListener(private val view: View, private val action: () -> Unit) :
		ViewTreeObserver.OnGlobalLayoutListener {
		override fun onGlobalLayout() {
			if (view.measuredWidth == 0 || view.measuredHeight == 0) {
				return
			}
			// one time usage
			view.viewTreeObserver.removeOnGlobalLayoutListener(this)
			
			// perform the action
			action()
		}
		
	}
	
	/**
	 * Listener that listens for view layout while having user defined action (for driver online/offline toggle)
	 * Note that this listener will only remove itself and perform the action
	 * when a valid layout is attained from the view.
	 */
	private class OnlineLayoutListener(private val view: View, private val action: () -> Unit) :
		ViewTreeObserver.OnGlobalLayoutListener {
		override fun onGlobalLayout() {
			if (view.measuredWidth == 0 || view.measuredHeight == 0) {
				return
			}
			// one time usage
			view.viewTreeObserver.removeOnGlobalLayoutListener(this)
			
			// perform the action
			action()
		}
		
	}
	
	
	private companion object
}
