/*
 * Abstract Coordinator that also implements EventListenerProvider and adds no members itself.
 */
package com.garvevik.mtools.core.ui.architecture;

import com.garvevik.mtools.core.event.EventListenerProvider;

public abstract class BaseCoordinator extends Coordinator implements EventListenerProvider {
}
