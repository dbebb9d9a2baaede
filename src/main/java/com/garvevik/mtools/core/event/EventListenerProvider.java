/*
 * Provides a fragment listener looked up by Kotlin class and an optional tag. A static helper
 * fills in the defaulted tag argument and then delegates to the provider.
 */
package com.garvevik.mtools.core.event;

public interface EventListenerProvider extends MToolsEventListenerProvider {

    @Override
    <T extends FragmentListener> T getEventListener(kotlin.reflect.KClass<T> listener, String tag);

    public static final class EventListenerDefaults {
        public static FragmentListener getEventListener(EventListenerProvider eventListenerProvider, kotlin.reflect.KClass listenerClass, String tag, int defaultsMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getEventListener");
            } else {
                // Mask value 2 flags the tag as not supplied, so the tag becomes null whatever was
                // passed; a mask of 0 keeps the given tag.
                if ((defaultsMask & 2) != 0) {
                    tag = null;
                }
                return eventListenerProvider.getEventListener(listenerClass, tag);
            }
        }
    }
}
