package com.garvevik.mtools.core.ui.architecture

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import kotlin.reflect.KClass

/**
 * The navigation calls of [FragmentNavigator] with the defaults its callers leave out: screens go
 * on the back stack with the global transition, messages show briefly.
 */
interface ScreenController {
    fun addFragment(
        fragment: Fragment,
        addToBackStack: Boolean = true,
        screenTransition: FragmentNavigator.ScreenTransition = FragmentNavigator.ScreenTransition.USE_GLOBAL
    )

    fun showFragment(
        fragment: Fragment,
        addToBackStack: Boolean = true,
        screenTransition: FragmentNavigator.ScreenTransition = FragmentNavigator.ScreenTransition.USE_GLOBAL
    )

    fun removeFragment(
        fragment: Fragment,
        screenTransition: FragmentNavigator.ScreenTransition = FragmentNavigator.ScreenTransition.USE_GLOBAL
    )

    fun displayMessage(@StringRes message: Int, duration: MToolsSnackbar.Duration = MToolsSnackbar.Duration.LENGTH_SHORT)

    fun displayMessage(message: String, duration: MToolsSnackbar.Duration = MToolsSnackbar.Duration.LENGTH_SHORT)

    fun clearScreensStack(replacementScreens: List<KClass<out Fragment>> = emptyList())
}
