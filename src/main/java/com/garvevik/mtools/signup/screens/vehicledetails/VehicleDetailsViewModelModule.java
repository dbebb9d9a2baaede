package com.garvevik.mtools.signup.screens.vehicledetails;

import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new VehicleDetailsViewModel per get(), resolving its dependencies at that moment.
 */
public final class VehicleDetailsViewModelModule implements Factory<VehicleDetailsViewModel> {

    private final Provider<MToolsUserRepository> repository;

    public VehicleDetailsViewModelModule(Provider<MToolsUserRepository> repository) {
        this.repository = repository;
    }

    public static VehicleDetailsViewModelModule create(Provider<MToolsUserRepository> repository) {
        return new VehicleDetailsViewModelModule(repository);
    }

    @Override
    public VehicleDetailsViewModel get() {
        return new VehicleDetailsViewModel(repository.get());
    }
}
