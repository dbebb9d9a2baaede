package com.garvevik.mtools.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.garvevik.mtools.core.businesslayer.repository.debounce
import kotlinx.coroutines.CoroutineScope

@Suppress("unused")
fun View.setDebouncedClickListener(scope: CoroutineScope, delay: Long = 300L, onClick: (View) -> Unit) {
  // Clicks go through debounce with this delay and scope rather than straight to onClick.
  this.setOnClickListener(
    debounce(delay, scope) { view: View -> onClick(view) }
  )
}

fun View.getThemeColor(@ColorRes resourceId: Int): Int {
  return ContextCompat.getColor(context, resourceId)
}

fun View.getDimensionPixelSize(@DimenRes resourceId: Int): Int {
  return resources.getDimensionPixelSize(resourceId)
}

/**
 * DrawableState functions
 */
fun Drawable.addState(@AttrRes attr: Int): Boolean {
  // The state is copied into a new list. The attr is appended only if absent, so repeated calls
  // add no duplicates.
  val state = this.state.toMutableList()
  if (!state.contains(attr)) {
    state.add(attr)
  }

  // setState returns true only when the state actually changed.
  return setState(state.toIntArray())
}

fun Drawable.removeState(@AttrRes attr: Int): Boolean {
  val state = this.state.toMutableList()
  // Removes the first match. An absent attr leaves the state unchanged.
  state.remove(attr)

  return setState(state.toIntArray())
}

/**
 * Enables/Disables all the elements in a ViewGroup.
 */
fun ViewGroup.setChildrenEnabled(enabled: Boolean) {
  // The receiver itself keeps its enabled flag. Nested groups are handled recursively.
  for (i in 0 until childCount) {
    getChildAt(i).let {
      it.isEnabled = enabled
      if (it is ViewGroup) {
        it.setChildrenEnabled(enabled)
      }
    }
  }
}

fun View.hide() {
  // GONE also frees the view's layout space, unlike INVISIBLE.
  visibility = View.GONE
}

fun View.show() {
  visibility = View.VISIBLE
}

/**
 * Finds the nearest ViewGroup in the parents of the given view, with two satisfiable conditions:
 *
 * CoordinatorLayout -> will always be returned if it's a parent of given view.
 * FrameLayout -> the android.R.id.content FrameLayout will be returned if has the specified id.
 *
 * Otherwise the outermost FrameLayout found is returned, or null if there is none.
 */
@Suppress("unused")
fun View?.findParentContainer(): ViewGroup? {
  var container: ViewGroup? = null
  var currentView: View? = this
  do {
    when (currentView) {
      is CoordinatorLayout -> return currentView
      is FrameLayout -> {
        if (currentView.id == android.R.id.content) {
          return currentView
        } else {
          // Later matches overwrite this, so the outermost non-content FrameLayout is kept. A null
          // receiver returns null.
          container = currentView
        }
      }
    }
    currentView = currentView?.parent as? View
  } while (currentView != null)

  return container
}

fun View.hideKeyboard() {
  val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
  // An unattached view has a null window token, and then no keyboard is hidden.
  imm.hideSoftInputFromWindow(this.windowToken, 0)
}

fun View.gone() = hide()

fun View.visible() = show()

fun setEnabledRecursively(view: ViewGroup, enabled: Boolean) = view.setChildrenEnabled(enabled)

fun findSuitableParent(view: View?): ViewGroup? = view.findParentContainer()

fun View.colorFromRes(@ColorRes resourceId: Int): Int = getThemeColor(resourceId)

fun View.dimenFromRes(@DimenRes resourceId: Int): Int = getDimensionPixelSize(resourceId)

/**
 * The view helpers in the object form that screens call.
 */
object ViewUtils {
  @JvmStatic
  fun show(view: View) = view.show()

  @JvmStatic
  fun hide(view: View) = view.hide()

  @JvmStatic
  fun hideKeyboard(view: View) = view.hideKeyboard()

  @JvmStatic
  fun setOnClickListener(view: View, scope: CoroutineScope, onClick: (View) -> Unit) =
    view.setDebouncedClickListener(scope, onClick = onClick)
}
