package com.garvevik.mtools.core.utils

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlin.reflect.KClass

fun KClass<*>.getKClassName(): String? {
  return java.canonicalName
}

/**
 * Null for anonymous or local fragment classes, which have no canonical name.
 */
fun Fragment.getFragmentClassName(): String? {
  return this::class.java.canonicalName
}

fun Fragment.getThemeColor(@ColorRes resourceId: Int): Int {
  return ContextCompat.getColor(requireContext(), resourceId)
}

fun Fragment.setupToolbar(
  toolbar: Toolbar,
  @DrawableRes navigationIcon: Int,
  navigationClickHandler: (View) -> Unit
) {
  // Throws when the fragment is not attached to an activity.
  if (activity == null) {
    throw IllegalStateException("Activity cannot be null when setting the toolbar!")
  }
  toolbar.setNavigationIcon(navigationIcon)
  toolbar.setNavigationOnClickListener { navigationClickHandler(it) }
}

/**
 * True when this fragment is the last visible one in its parent manager's list.
 */
fun Fragment.isTopVisibleFragment(): Boolean =
  parentFragmentManager.fragments.findLast { it.isVisible } == this

/**
 * False when no fragment has this tag, as well as when it exists but is not added.
 */
fun FragmentManager.isFragmentAdded(tag: String): Boolean =
  findFragmentByTag(tag)?.isAdded ?: false

/**
 * Log tags in the object form that fragments and coordinators call; the tag is also the one the
 * navigator adds a fragment under (fragmentTag).
 */
object LogUtils {
  @JvmStatic
  fun getTag(kClass: KClass<*>): String = kClass.java.simpleName

  /**
   * Short descriptions of objects for log lines: the simple class name and the identity hash.
   */
  @JvmStatic
  fun objectId(any: Any?): String =
    if (any == null) "null" else Integer.toHexString(System.identityHashCode(any))

  @JvmStatic
  fun describe(any: Any?): String =
    if (any == null) "null" else "${any.javaClass.simpleName}@${objectId(any)}"
}

/**
 * The tag a fragment is added under by the navigator; the same tag callers look it up by
 * (LogUtils.getTag of its class).
 */
fun fragmentTag(fragment: Fragment): String = LogUtils.getTag(fragment::class)

fun Any?.printable(): String = LogUtils.describe(this)

fun Any?.describe(): String = LogUtils.describe(this)

fun Any?.toLogString(): String = LogUtils.describe(this)

fun Any?.tagOf(): String = LogUtils.describe(this)

fun objectId(any: Any?): String = LogUtils.objectId(any)
