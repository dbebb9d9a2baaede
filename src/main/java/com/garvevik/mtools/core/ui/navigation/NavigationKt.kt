/*
 * Fragment extensions that lock or unlock the hosting Activity's navigation drawer through its
 * DrawerController. If the Activity does not implement HasDrawer, the drawer calls do nothing and
 * only the log line is written.
 */
package com.garvevik.mtools.core.ui.navigation

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.utils.LogUtils
import timber.log.Timber

/** Disable nav drawer */
fun Fragment.disableDrawer() {
    val drawerController = findDrawerController()
    // Closes the drawer first and then locks it closed, so it also cannot be swiped open
    // afterwards.
    drawerController?.closeDrawer()
    drawerController?.setDrawerLock(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    Timber.tag(LogUtils.getTag(this::class)).d("Disabled nav drawer from ${LogUtils.getTag(this::class)}")
}

/** Enable nav drawer */
fun Fragment.enableDrawer() {
    findDrawerController()?.setDrawerLock(DrawerLayout.LOCK_MODE_UNLOCKED)
    Timber.tag(LogUtils.getTag(this::class)).d("Enabled nav drawer from ${LogUtils.getTag(this::class)}")
}

/** Find DrawerController */
fun Fragment.findDrawerController(): DrawerController? {
    // as? yields null when there is no Activity or it is not a HasDrawer.
    return (activity as? HasDrawer)?.drawerController
}
