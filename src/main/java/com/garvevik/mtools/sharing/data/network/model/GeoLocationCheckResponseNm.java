/*
 * Carries the result of a geolocation check as one success flag; equality, hashing and the text
 * form all depend on that flag alone.
 */
package com.garvevik.mtools.sharing.data.network.model;

public final class GeoLocationCheckResponseNm {
    /**
     * No setter exists here, so the flag reads false unless it is set from outside this class.
     */
    private boolean success;

    public final boolean getSuccess() {
        return this.success;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof GeoLocationCheckResponseNm)) {
            return false;
        } else {
            GeoLocationCheckResponseNm that = (GeoLocationCheckResponseNm)other;
            return this.success == that.success;
        }
    }

    @Override
    public int hashCode() {
        // true hashes to 1 and false to 0, consistent with equals comparing only success.
        return this.success ? 1 : 0;
    }

    @Override
    public String toString() {
        return "GeoLocationCheckResponseNm(success=" + this.success + ")";
    }
}
