/*
 * Stateless Dagger factory that hands out a new TutorialCoordinator on every get; one static
 * instance serves all callers because there is nothing to configure.
 */
package com.garvevik.mtools.sharing.coordinators;

import dagger.internal.Factory;

public final class ReportDamageCoordinatorFactory implements Factory<TutorialCoordinator> {
    private static final ReportDamageCoordinatorFactory instance = new ReportDamageCoordinatorFactory();

    public static ReportDamageCoordinatorFactory getInstance() {
        return instance;
    }

    @Override
    public TutorialCoordinator get() {
        return new TutorialCoordinator();
    }
}
