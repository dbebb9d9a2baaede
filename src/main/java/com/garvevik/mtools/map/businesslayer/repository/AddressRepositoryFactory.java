/*
 * Dagger factory that builds an AddressRepository from an AddressDataSource provider. The static
 * create method and the constructor produce the same factory.
 */
package com.garvevik.mtools.map.businesslayer.repository;

import com.garvevik.mtools.map.businesslayer.address.AddressDataSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AddressRepositoryFactory implements Factory<AddressRepository> {

    private final Provider<AddressDataSource> addressSourceProvider;

    public AddressRepositoryFactory(Provider<AddressDataSource> addressSourceProvider) {
        this.addressSourceProvider = addressSourceProvider;
    }

    public static AddressRepositoryFactory create(Provider<AddressDataSource> addressSourceProvider) {

        return new  AddressRepositoryFactory(addressSourceProvider);
    }

    @Override
    public final  AddressRepository get() {
        // Each get builds a new repository and asks the provider again, so whether the data source
        // is shared depends on the provider's scope.
        return new  AddressRepository( addressSourceProvider.get());
    }


}
