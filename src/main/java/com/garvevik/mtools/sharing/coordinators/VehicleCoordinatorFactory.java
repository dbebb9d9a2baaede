package com.garvevik.mtools.sharing.coordinators;

import dagger.internal.Factory;

/**
 * Stateless Dagger factory that hands out a new DocumentVerificationCoordinator on every get; one
 * static instance serves all callers since nothing is configured.
 */
public final class VehicleCoordinatorFactory implements Factory<DocumentVerificationCoordinator> {
    private static final VehicleCoordinatorFactory instance = new VehicleCoordinatorFactory();

    public static VehicleCoordinatorFactory getInstance() {
        return instance;
    }

    @Override
    public DocumentVerificationCoordinator get() {
        return new DocumentVerificationCoordinator();
    }
}
