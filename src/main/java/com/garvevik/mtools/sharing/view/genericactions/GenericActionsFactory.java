/*
 * Supplies GenericActionsScreen view models for dependency injection: create() returns one shared
 * factory with no state, and each get() call builds a new screen with no dependencies.
 */
package com.garvevik.mtools.sharing.view.genericactions;

import dagger.internal.Factory;

public final class GenericActionsFactory implements Factory<GenericActionsScreen> {
    private static final GenericActionsFactory INSTANCE = new GenericActionsFactory();

    public static GenericActionsFactory create() {
        return INSTANCE;
    }

    @Override
    public GenericActionsScreen get() {
        return new GenericActionsScreen();
    }
}
