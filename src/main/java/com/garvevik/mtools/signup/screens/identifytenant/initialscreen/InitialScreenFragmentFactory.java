/*
 * Dagger factory for the member-less InitialScreenFragment view model: create() returns one shared
 * stateless instance, and get() builds a new view model per call.
 */
package com.garvevik.mtools.signup.screens.identifytenant.initialscreen;

import dagger.internal.Factory;

public final class InitialScreenFragmentFactory implements Factory<InitialScreenFragment> {

    private static final InitialScreenFragmentFactory INSTANCE = new InitialScreenFragmentFactory();

    public static InitialScreenFragmentFactory create() {
        return INSTANCE;
    }

    @Override
    public InitialScreenFragment get() {
        return new InitialScreenFragment();
    }
}
