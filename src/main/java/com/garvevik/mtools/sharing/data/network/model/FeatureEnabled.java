/*
 * Holds a single feature flag, and that boolean alone drives equals, hashCode and toString.
 */
package com.garvevik.mtools.sharing.data.network.model;

public final class FeatureEnabled {
    /**
     * This class has no setter, so the flag reads false unless something outside the class fills
     * the field.
     */
    private boolean enabled;

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof FeatureEnabled)) {
            return false;
        } else {
            FeatureEnabled that = (FeatureEnabled)other;
            return this.enabled == that.enabled;
        }
    }

    @Override
    public int hashCode() {
        // Maps true to 1 and false to 0, so two equal instances always share a hash.
        return this.enabled ? 1 : 0;
    }

    @Override
    public String toString() {
        return "FeatureEnabled(enabled=" + this.enabled + ")";
    }
}
