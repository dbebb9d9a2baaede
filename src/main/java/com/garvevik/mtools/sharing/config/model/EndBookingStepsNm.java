/*
 * Network-side counterpart of EndBookingSteps with the same three flags, kept in mutable private
 * fields without a constructor or setters, plus matching equals, hashCode and toString.
 */
package com.garvevik.mtools.sharing.config.model;

public final class EndBookingStepsNm {
    /**
     * Nothing in this class assigns these fields, so a plainly constructed instance reports false
     * for all three; other values can only be written from outside the class, such as by
     * reflection.
     */
    private boolean damageCheck;
    private boolean endBookingCheck;
    private boolean imageProof;

    public final boolean getDamageCheck() {
        return damageCheck;
    }

    public final boolean getEndBookingCheck() {
        return endBookingCheck;
    }

    public final boolean getImageProof() {
        return imageProof;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares only against other EndBookingStepsNm, so an EndBookingSteps with the same flags
        // is never equal.
        if (!(o instanceof EndBookingStepsNm)) {
            return false;
        }
        EndBookingStepsNm nm = (EndBookingStepsNm) o;
        if (imageProof != nm.imageProof) {
            return false;
        }
        if (damageCheck != nm.damageCheck) {
            return false;
        }
        return endBookingCheck == nm.endBookingCheck;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-based folding as EndBookingSteps, so equal flags give equal hashes,
        // e.g. 993 when all three are true.
        int result = imageProof ? 1 : 0;
        result = result * 31 + (damageCheck ? 1 : 0);
        return result * 31 + (endBookingCheck ? 1 : 0);
    }

    @Override
    public String toString() {
        return "EndBookingStepsNm(imageProof=" + imageProof + ", damageCheck=" + damageCheck + ", endBookingCheck="
                + endBookingCheck + ")";
    }
}
