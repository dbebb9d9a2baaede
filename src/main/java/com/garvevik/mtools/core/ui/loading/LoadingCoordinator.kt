package com.garvevik.mtools.core.ui.loading

import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import kotlin.reflect.KClass

/**
 * A [BaseCoordinator] implementation that only reveals a [LoadingFragment] when the showLoading() function is invoked.
 * It provides no event listeners.
 */
class LoadingCoordinator : BaseCoordinator() {

    private val tag = LoadingCoordinator::class.java.simpleName

    override fun showLoading() {
        super.showLoading()
        // Does nothing while no navigator is set. The default ScreenConfig means no background
        // color and no click handling.
        navigator?.showFragment(LoadingFragment.create(), false, FragmentNavigator.ScreenTransition.NONE)
    }

    /**
     * No listener exists for any class or tag, so callers always get null here.
     */
    override fun <T : FragmentListener> getEventListener(listenerClass: KClass<T>, tag: String?): T? {
        return null
    }
}
