/*
 * Dagger factory for BottomSheetAuthViewModel, which takes no inputs: create() returns one shared
 * stateless factory, while get() builds a new view model each call.
 */
package com.garvevik.mtools.signup.screens.authscreen.bottomsheetauth;

import dagger.internal.Factory;

public final class BottomSheetAuthFragmentFactory implements Factory<BottomSheetAuthViewModel> {

    private static final BottomSheetAuthFragmentFactory INSTANCE = new BottomSheetAuthFragmentFactory();

    public static BottomSheetAuthFragmentFactory create() {
        return INSTANCE;
    }

    @Override
    public BottomSheetAuthViewModel get() {
        return new BottomSheetAuthViewModel();
    }
}
