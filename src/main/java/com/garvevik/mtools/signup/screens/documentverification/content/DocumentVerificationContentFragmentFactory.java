package com.garvevik.mtools.signup.screens.documentverification.content;

import dagger.internal.Factory;

public final class DocumentVerificationContentFragmentFactory implements Factory<DocumentVerificationContentViewModel> {

    /**
     * Holds no state, so one instance is shared; get() still creates a fresh
     * DocumentVerificationContentViewModel.
     */
    private static final DocumentVerificationContentFragmentFactory INSTANCE = new DocumentVerificationContentFragmentFactory();

    public static DocumentVerificationContentFragmentFactory create() {
        return INSTANCE;
    }

    @Override
    public DocumentVerificationContentViewModel get() {
        return new DocumentVerificationContentViewModel();
    }
}
