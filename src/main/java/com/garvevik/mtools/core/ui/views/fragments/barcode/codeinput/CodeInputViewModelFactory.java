/*
 * Dagger factory that returns a new CodeInputViewModel on each get call, while the factory itself
 * is one stateless shared instance obtained from getInstance.
 */
package com.garvevik.mtools.core.ui.views.fragments.barcode.codeinput;

import dagger.internal.Factory;

public final class CodeInputViewModelFactory implements Factory<CodeInputViewModel> {
    private static final CodeInputViewModelFactory INSTANCE = new CodeInputViewModelFactory();

    public static CodeInputViewModelFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public CodeInputViewModel get() {
        return new CodeInputViewModel();
    }
}
