package com.garvevik.mtools.core.location;

import android.location.Location;

import com.garvevik.mtools.core.businesslayer.repository.model.Result;

import kotlin.coroutines.Continuation;

public interface LocationProvider {
    /**
     * This is a Kotlin suspend function, so Java callers must supply the Continuation.
     */
    Object getLocation(Continuation<? super Result<? extends Location>> continuation);
}
