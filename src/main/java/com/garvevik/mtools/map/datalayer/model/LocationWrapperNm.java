/*
 * Wraps one LocationNm in a private field named location.
 */
package com.garvevik.mtools.map.datalayer.model;

public final class LocationWrapperNm {
    private LocationNm location;
}
