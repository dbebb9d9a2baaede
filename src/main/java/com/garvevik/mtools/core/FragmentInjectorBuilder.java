package com.garvevik.mtools.core;

/**
 * Adds no members of its own; only the inherited contract applies.
 */
public interface FragmentInjectorBuilder extends dagger.android.support.a {}
