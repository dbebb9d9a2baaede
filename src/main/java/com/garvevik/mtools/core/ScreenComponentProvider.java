/*
 * Adds to MToolsFragmentOwner a way to get a FragmentInjectorBuilder for a given fragment class.
 */
package com.garvevik.mtools.core;

import kotlin.reflect.KClass;

public interface ScreenComponentProvider extends MToolsFragmentOwner {
    FragmentInjectorBuilder createInjectorBuilder(KClass<?> fragmentClass);

}
