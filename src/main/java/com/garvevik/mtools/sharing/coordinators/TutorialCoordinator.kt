/*
 * Shows the tutorial screen when started, and gives TutorialFragment a listener whose finish and
 * skip events both call onDismiss. The owner sets onDismiss to learn when the tutorial is over.
 */
package com.garvevik.mtools.sharing.coordinators

import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.sharing.view.tutorial.TutorialFragment
import kotlin.reflect.KClass

class TutorialCoordinator : BaseCoordinator() {
    var onDismiss: (() -> Unit)? = null
    private val className: String = TutorialCoordinator::class.java.simpleName

    override fun onStart() {
        // With no navigator attached, the tutorial is never shown.
        navigator?.let { fragmentNavigator ->
            fragmentNavigator.showFragment(TutorialFragment.createFragment(), false, FragmentNavigator.ScreenTransition.NONE)
        }
    }

    override fun <T : FragmentListener> getEventListener(listenerClass: KClass<T>, tag: String?): T? =
        when (listenerClass.java) {
            // Only the tutorial listener type is served; any other type gets null.
            TutorialFragment.Listener::class.java -> createTutorialListener()
            else -> null
        } as T?


    // region LISTENER FACTORIES
    private fun createTutorialListener() = object : TutorialFragment.Listener() {
        // Finishing and skipping end in the same callback, so the owner cannot tell them apart.
        override fun onFinished(fragment: TutorialFragment) {
            onDismiss?.invoke()
        }

        override fun onSkipped(fragment: TutorialFragment) {
            onDismiss?.invoke()
        }
    }
    // endregion
}
