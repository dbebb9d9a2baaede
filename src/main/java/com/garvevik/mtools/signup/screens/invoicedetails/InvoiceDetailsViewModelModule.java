package com.garvevik.mtools.signup.screens.invoicedetails;

import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new InvoiceDetailsViewModel per get(), resolving its dependencies at that moment.
 */
public final class InvoiceDetailsViewModelModule implements Factory<InvoiceDetailsViewModel> {

    private final Provider<MToolsUserRepository> repository;

    public InvoiceDetailsViewModelModule(Provider<MToolsUserRepository> repository) {
        this.repository = repository;
    }

    public static InvoiceDetailsViewModelModule create(Provider<MToolsUserRepository> repository) {
        return new InvoiceDetailsViewModelModule(repository);
    }

    @Override
    public InvoiceDetailsViewModel get() {
        return new InvoiceDetailsViewModel(repository.get());
    }
}
