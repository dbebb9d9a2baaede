package com.garvevik.mtools.signup.screens.documentverification.content;

import dagger.internal.Factory;

public final class DocumentVerificationContentFragmentFactory implements Factory<DocumentVerificationContentFragment2> {

    /**
     * Holds no state, so one instance is shared; get() still creates a fresh
     * DocumentVerificationContentFragment2.
     */
    private static final DocumentVerificationContentFragmentFactory INSTANCE = new DocumentVerificationContentFragmentFactory();

    public static DocumentVerificationContentFragmentFactory create() {
        return INSTANCE;
    }

    @Override
    public DocumentVerificationContentFragment2 get() {
        return new DocumentVerificationContentFragment2();
    }
}
