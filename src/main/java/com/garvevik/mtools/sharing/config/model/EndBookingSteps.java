/*
 * Immutable value holding three flags for which steps apply when ending a booking: image proof,
 * damage check and a final end-booking check. The flags are fixed by the constructor, and
 * equality, hashing and toString all cover exactly these three.
 */
package com.garvevik.mtools.sharing.config.model;

public final class EndBookingSteps {
    private final boolean imageProof;
    private final boolean damageCheck;
    private final boolean endBookingCheck;

    public EndBookingSteps(boolean imageProof, boolean damageCheck, boolean endBookingCheck) {
        this.imageProof = imageProof;
        this.damageCheck = damageCheck;
        this.endBookingCheck = endBookingCheck;
    }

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
        // instanceof also rejects null and, because the class is final, any other type, including
        // an EndBookingStepsNm with identical flags.
        if (!(o instanceof EndBookingSteps)) {
            return false;
        }
        EndBookingSteps steps = (EndBookingSteps) o;
        if (imageProof != steps.imageProof) {
            return false;
        }
        if (damageCheck != steps.damageCheck) {
            return false;
        }
        return endBookingCheck == steps.endBookingCheck;
    }

    @Override
    public int hashCode() {
        // Each flag counts as 1 or 0 and is folded with 31: all true gives (1*31+1)*31+1 = 993,
        // only imageProof gives 1*31*31 = 961, all false gives 0.
        int result = imageProof ? 1 : 0;
        result = result * 31 + (damageCheck ? 1 : 0);
        return result * 31 + (endBookingCheck ? 1 : 0);
    }

    @Override
    public String toString() {
        return "EndBookingSteps(imageProof=" + imageProof + ", damageCheck=" + damageCheck + ", endBookingCheck="
                + endBookingCheck + ")";
    }
}
