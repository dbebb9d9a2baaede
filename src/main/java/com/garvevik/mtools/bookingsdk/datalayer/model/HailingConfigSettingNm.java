/*
 * Wraps a single on/off flag and compares instances by that flag alone.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing a configuration setting which is either enable or disabled
 */
public final class HailingConfigSettingNm {
    private boolean enabled;

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof HailingConfigSettingNm)) {
            return false;
        } else {
            HailingConfigSettingNm that = (HailingConfigSettingNm)other;
            return this.enabled == that.enabled;
        }
    }

    /**
     * Maps true to 1 and false to 0, so the two possible states get distinct hashes and equal
     * objects always hash alike.
     */
    @Override
    public int hashCode() {
        boolean enabled = this.enabled;
        return ((enabled) ? 1 : 0);
    }

    @Override
    public String toString() {
        return "HailingConfigSettingNm(enabled=" + this.enabled + ')';
    }
}
