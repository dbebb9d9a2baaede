package com.garvevik.mtools.core.ui.architecture

import com.garvevik.mtools.core.event.FragmentListener
import kotlin.reflect.KClass

/**
 * The coordinator that stands while no flow runs: it shows nothing and provides no listeners.
 */
class DefaultController : BaseCoordinator() {
    override fun <T : FragmentListener> getEventListener(listener: KClass<T>, tag: String?): T? = null
}
