package com.garvevik.mtools.core.location

import android.location.Location
import com.garvevik.mtools.core.businesslayer.repository.model.Result

interface LocationProvider {
    suspend fun getLocation(): Result<Location>
}
