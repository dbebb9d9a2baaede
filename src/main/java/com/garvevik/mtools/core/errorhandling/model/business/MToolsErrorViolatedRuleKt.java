/*
 * Converts a network violated-rule value into the business enum of the same name, so later layers
 * depend on the business type alone.
 */
package com.garvevik.mtools.core.errorhandling.model.business;

import com.garvevik.mtools.core.errorhandling.model.network.MToolsErrorViolatedRuleNm;

import kotlin.NoWhenBranchMatchedException;

public final class MToolsErrorViolatedRuleKt {

    public static final MToolsErrorViolatedRule toBusinessViolatedRule(final MToolsErrorViolatedRuleNm networkRule) {
        // Only a missing value maps to UNKNOWN; a present value goes through the switch.
        if (networkRule == null) {
            return MToolsErrorViolatedRule.UNKNOWN;
        }

        final MToolsErrorViolatedRule businessRule;
        // Each case maps to the same name; for example, network FIRST_STOP_NOT_INSIDE_SERVICE_AREA
        // gives business FIRST_STOP_NOT_INSIDE_SERVICE_AREA.
        switch (networkRule) {
            case ALL_STOPS_NOT_INSIDE_SERVICE_AREA:
                businessRule = MToolsErrorViolatedRule.ALL_STOPS_NOT_INSIDE_SERVICE_AREA;
                break;
            case FIRST_STOP_NOT_INSIDE_SERVICE_AREA:
                businessRule = MToolsErrorViolatedRule.FIRST_STOP_NOT_INSIDE_SERVICE_AREA;
                break;
            case FIRST_OR_LAST_STOP_NOT_INSIDE_SERVICE_AREA:
                businessRule = MToolsErrorViolatedRule.FIRST_OR_LAST_STOP_NOT_INSIDE_SERVICE_AREA;
                break;
            // A network constant with no case here throws NoWhenBranchMatchedException instead of
            // falling back to UNKNOWN.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return businessRule;
    }
}
