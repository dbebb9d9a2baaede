package com.garvevik.mtools.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.garvevik.mtools.core.event.EventListenerProvider;
import kotlin.reflect.KClass;

/**
 * Creates event listener providers for fragments.
 */
public interface FragmentEventFactory {

    /**
     * Creates the event listener provider for the given fragment.
     *
     * @param fragmentClass class of the fragment the event belongs to
     * @param forKeyName    key name of the event
     * @return implementation of {@link com.garvevik.mtools.core.event.EventListenerProvider}
     */
    @NonNull
    EventListenerProvider createEvent(@NonNull KClass<? extends Fragment> fragmentClass,
                                      @Nullable String forKeyName);
}
