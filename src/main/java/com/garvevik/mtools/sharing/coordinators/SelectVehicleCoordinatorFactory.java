/*
 * Stateless Dagger factory that hands out a new ReservedBookingCoordinator on every get; one
 * static instance serves all callers because there is nothing to configure.
 */
package com.garvevik.mtools.sharing.coordinators;

import dagger.internal.Factory;

public final class SelectVehicleCoordinatorFactory implements Factory<ReservedBookingCoordinator> {
    private static final SelectVehicleCoordinatorFactory instance = new SelectVehicleCoordinatorFactory();

    public static SelectVehicleCoordinatorFactory getInstance() {
        return instance;
    }

    @Override
    public ReservedBookingCoordinator get() {
        return new ReservedBookingCoordinator();
    }
}
