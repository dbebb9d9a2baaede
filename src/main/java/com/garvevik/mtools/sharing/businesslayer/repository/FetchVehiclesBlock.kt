/*
 * Suspend lambda that fetches vehicles, keeps those VehicleUsableFilter accepts and maps each one
 * with VehicleMapper.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

internal fun FetchVehiclesBlock(
    repository: SharingRepository,
) = suspend {
    repository.apiService
        .getVehicles(1000)
        .vehicles
        .asSequence()
        .filter(VehicleUsableFilter)
        .map(VehicleMapper)
        .toList()
}
