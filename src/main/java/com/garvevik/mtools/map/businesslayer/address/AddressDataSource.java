/*
 * Suspending lookup of an Address from latitude and longitude with an optional third string. The
 * static helper fills in that string when callers omit it, then forwards the call to the interface
 * method, whose Object return is either the Result or a coroutine suspension marker.
 */
package com.garvevik.mtools.map.businesslayer.address;

import com.garvevik.mtools.core.businesslayer.repository.model.Result;
import com.garvevik.mtools.map.businesslayer.model.Address;

import kotlin.coroutines.Continuation;

public interface AddressDataSource {
    Object getCompleteAddressByCoordinates(double latitude, double longitude, String string, Continuation<? super Result<Address>> continuation);

    final class DefaultImpls {
        public static Object getCompleteAddressByCoordinates(AddressDataSource addressDataSource, double latitude, double longitude, String context, Continuation continuation, int i, Object obj) {

            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCompleteAddressByCoordinates");
            }
            // Bit 4 of the mask marks the third value argument as omitted, so it becomes null.
            // With mask 0 the passed value is kept.
            if ((i & 4) != 0) {
                context = null;
            }
            return addressDataSource.getCompleteAddressByCoordinates(latitude, longitude, context, continuation);

        }
    }
}
