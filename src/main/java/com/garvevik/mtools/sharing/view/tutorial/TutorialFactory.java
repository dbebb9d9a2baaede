/*
 * Supplies TutorialScreen view models: create() returns the single shared factory, and each get()
 * builds a new screen with no dependencies.
 */
package com.garvevik.mtools.sharing.view.tutorial;

import dagger.internal.Factory;

public final class TutorialFactory implements Factory<TutorialScreen> {
    private static final TutorialFactory INSTANCE = new TutorialFactory();

    public static TutorialFactory create() {
        return INSTANCE;
    }

    @Override
    public TutorialScreen get() {
        return new TutorialScreen();
    }
}
