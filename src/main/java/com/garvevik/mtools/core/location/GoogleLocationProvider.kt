/*
 * Reads the device's last known location from the fused location provider and hands it back as a
 * Result. getLocation runs the lookup on the IO dispatcher, passes it through safeCall, and turns
 * a missing location into an error so callers never see a null Success. A callback class pushes
 * each location update into a shared flow that replays the newest value. The high-accuracy request
 * built at construction and the callback are stored beside that flow.
 */
package com.garvevik.mtools.core.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.safeCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Provides the last known device location through the fused location provider
 */
class GoogleLocationProvider(context: Context) : LocationProvider {

    companion object {
        private val TAG = GoogleLocationProvider::class.java.simpleName
    }

    private val fusedLocationClient: FusedLocationProviderClient
    private val locationRequest: LocationRequest
    private val locationCallback: LocationCallback
    private val locating = AtomicBoolean(false)
    /**
     * One replayed value plus two extra slots, with DROP_OLDEST, means tryEmit never suspends or
     * fails: a fourth emission simply discards the oldest buffered location.
     */
    private val locationFlow = MutableSharedFlow<Location>(1, 2, BufferOverflow.DROP_OLDEST)

    init {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        locationCallback = LocationResultCallback()
        locationRequest = createLocationRequest()
    }

    private fun createLocationRequest(): LocationRequest {
        return LocationRequest.create()
            .apply {
                // Update interval in milliseconds, so one update every 5 seconds.
                setInterval(5000L)
                setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            }
    }

    @SuppressLint("MissingPermission")
    override suspend fun getLocation(): Result<Location> {
        return withContext(Dispatchers.IO) {
            // lastLocation may legitimately yield null when the device has no cached fix, hence
            // the nullable type here.
            val locationResult = safeCall<Location?> {
                fusedLocationClient.lastLocation.await()
            }

            when (locationResult) {
                is Result.Success -> {
                    // A Success carrying null is turned into an Error with a NullPointerException,
                    // so a Success returned from here always holds a location.
                    locationResult.data?.let {
                        Result.Success(it)
                    } ?: Result.Error(NullPointerException())
                }
                is Result.Error -> locationResult
            }
        }
    }

    /**
     * Inner class so it can reach the enclosing provider's locationFlow.
     */
    inner class LocationResultCallback : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            result?.let { locationResult ->
                locationResult.lastLocation?.let { locationFlow.tryEmit(it) }
            }
        }
    }
}
