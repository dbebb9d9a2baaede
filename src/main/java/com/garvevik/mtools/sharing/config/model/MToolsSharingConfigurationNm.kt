/*
 * Holds the raw sharing configuration as properties that only the class itself can assign, with
 * hand-written value semantics. equals, hashCode and toString all read the same four fields, so
 * two instances are equal when every field matches.
 */
package com.garvevik.mtools.sharing.config.model

import com.garvevik.mtools.sharing.view.bookingcheck.model.VehicleCheckTypeNm

class MToolsSharingConfigurationNm {
    /**
     * The setters are private, so nothing outside the class can assign these. Reading a lateinit
     * field before it is set throws UninitializedPropertyAccessException, and that includes reads
     * from equals, hashCode and toString.
     */
    lateinit var createBookingSelectVehicleMode: CreateBookingSelectVehicleModeNm
        private set
    lateinit var endBookingSteps: EndBookingStepsNm
        private set

    lateinit var endBookingChecks: List<VehicleCheckTypeNm>
        private set

    var tutorialEnabled: Boolean = false
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MToolsSharingConfigurationNm) return false

        if (createBookingSelectVehicleMode != other.createBookingSelectVehicleMode) return false
        if (endBookingSteps != other.endBookingSteps) return false
        if (endBookingChecks != other.endBookingChecks) return false
        if (tutorialEnabled != other.tutorialEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = createBookingSelectVehicleMode.hashCode()
        result = 31 * result + endBookingSteps.hashCode()
        result = 31 * result + endBookingChecks.hashCode()
        // The Boolean is folded in as 1 or 0, which keeps the 31-multiplier hash consistent with
        // equals.
        result = 31 * result + if (tutorialEnabled) 1 else 0
        return result
    }

    override fun toString(): String {
        return "MToolsSharingConfigurationNm(createBookingSelectVehicleMode=$createBookingSelectVehicleMode, endBookingSteps=$endBookingSteps, endBookingChecks=$endBookingChecks, tutorialEnabled=$tutorialEnabled)"
    }
}
