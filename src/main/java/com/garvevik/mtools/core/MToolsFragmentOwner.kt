package com.garvevik.mtools.core

import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.event.EventListenerProvider
import kotlin.reflect.KClass

/**
 * The host activity of the screens: it gives each screen the provider of its listeners.
 * Hosts implement [getEventListener]; screens ask through [getEventListenerProvider] or [createEvent].
 */
interface MToolsFragmentOwner : FragmentEventFactory {

    fun getEventListener(requestingFragmentClass: KClass<out Fragment>, tag: String?): EventListenerProvider?

    override fun createEvent(fragmentClass: KClass<out Fragment>, forKeyName: String?): EventListenerProvider =
        checkNotNull(getEventListener(fragmentClass, forKeyName)) {
            "${javaClass.canonicalName} has no event listener provider for $fragmentClass"
        }

    fun getEventListenerProvider(fragmentClass: KClass<out Fragment>, tag: String?): EventListenerProvider =
        createEvent(fragmentClass, tag)
}

/**
 * The host activity of screens that are injected: it gives each screen the injector of its class.
 */
typealias MToolsInjectableFragmentOwner = ScreenComponentProvider
