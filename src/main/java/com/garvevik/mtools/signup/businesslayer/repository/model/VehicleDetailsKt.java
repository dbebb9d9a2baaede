/*
 * Converts the data-layer vehicle model into VehicleDetails, copying make, model and license
 * plate.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model;

import com.garvevik.mtools.signup.datalayer.model.VehicleDetailsNm;

public final class VehicleDetailsKt {
  /**
   * One shared all-null instance is returned for each null input, so those callers receive the
   * same object.
   */
  private static final VehicleDetails EMPTY_VEHICLE_DETAILS =
      new VehicleDetails(null, null, null);

  public static final VehicleDetails toVehicleDetails(final VehicleDetailsNm vehicleDetailsNm) {
    if (vehicleDetailsNm == null) {
      return EMPTY_VEHICLE_DETAILS;
    }

    return new VehicleDetails(
        vehicleDetailsNm.getMake(),
        vehicleDetailsNm.getModel(),
        vehicleDetailsNm.getLicensePlate()
    );
  }
}
