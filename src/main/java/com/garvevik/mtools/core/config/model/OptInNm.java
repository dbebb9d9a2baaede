/*
 * Holds one opt-in setting: enabled, required and status flags, plus an OptInTypeNm type that may
 * be null. equals and hashCode both use all four fields in the same order, enabled, required,
 * type, status, so equal settings always hash alike.
 */
package com.garvevik.mtools.core.config.model;

public final class OptInNm {
    private boolean enabled;
    private boolean required;
    private boolean status;
    private OptInTypeNm type;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isRequired() {
        return this.required;
    }

    public final boolean isStatus() {
        return this.status;
    }

    public final OptInTypeNm getType() {
        return this.type;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OptInNm)) {
            return false;
        }
        if (this.enabled != ((OptInNm) other).enabled) {
            return false;
        }
        if (this.required != ((OptInNm) other).required) {
            return false;
        }
        // Comparing enum types by reference is their equality, and it also treats two null types
        // as equal.
        if (this.type != ((OptInNm) other).type) {
            return false;
        }
        if (this.status != ((OptInNm) other).status) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Starts from 0 and folds each field as 31*h + part, counting booleans as 1 or 0 and a
        // null type as 0. For example, enabled, not required, null type and status true gives
        // ((1*31+0)*31+0)*31+1 = 29792.
        return (((((((0 * 31) + (this.enabled ? 1 : 0)) * 31) + (this.required ? 1 : 0)) * 31) + (this.type == null ? 0 : this.type.hashCode())) * 31) + (this.status ? 1 : 0);
    }

    public String toString() {
        return "OptInNm(enabled=" + this.enabled + ", required=" + this.required + ", type=" + this.type + ", status=" + this.status + ')';
    }
}
