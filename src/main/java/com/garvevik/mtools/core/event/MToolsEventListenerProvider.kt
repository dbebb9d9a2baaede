package com.garvevik.mtools.core.event

import kotlin.reflect.KClass

/**
 * Hands a screen the listener of the given type; the tag tells apart several screens of one class.
 */
interface MToolsEventListenerProvider {
    fun <T : FragmentListener> getEventListener(listener: KClass<T>, tag: String? = null): T?
}

typealias MToolsFragmentListener = FragmentListener
