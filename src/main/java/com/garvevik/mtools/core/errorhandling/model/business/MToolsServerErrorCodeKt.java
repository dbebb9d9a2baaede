/*
 * Converts a network server error code into the business enum of the same name. Other layers can
 * then handle errors without depending on the network model. A null input is the only way to get
 * UNKNOWN, and a network code without a case throws.
 */
package com.garvevik.mtools.core.errorhandling.model.business;

import com.garvevik.mtools.core.errorhandling.model.network.MToolsServerErrorCodeNm;

import kotlin.NoWhenBranchMatchedException;

public final class MToolsServerErrorCodeKt {

    public static final MToolsServerErrorCode toBusinessErrorCode(final MToolsServerErrorCodeNm networkCode) {
        // A missing code, for example when a response carries none, maps to UNKNOWN rather than
        // throwing.
        if (networkCode == null) {
            return MToolsServerErrorCode.UNKNOWN;
        }

        final MToolsServerErrorCode businessCode;

        // The cases follow a different order from the business enum, but every case maps a name to
        // the same name; for example, network NOT_FOUND gives business NOT_FOUND. The switch
        // covers thirteen names, so a new business constant also needs a case here.
        switch (networkCode) {
            case UNKNOWN_TENANT:
                businessCode = MToolsServerErrorCode.UNKNOWN_TENANT;
                break;
            case MISSING_PARAMETER:
                businessCode = MToolsServerErrorCode.MISSING_PARAMETER;
                break;
            case FORBIDDEN:
                businessCode = MToolsServerErrorCode.FORBIDDEN;
                break;
            case NOT_FOUND:
                businessCode = MToolsServerErrorCode.NOT_FOUND;
                break;
            case CLIENT_ROLE_MISMATCH:
                businessCode = MToolsServerErrorCode.CLIENT_ROLE_MISMATCH;
                break;
            case WRONG_SIGNUP_CLIENT:
                businessCode = MToolsServerErrorCode.WRONG_SIGNUP_CLIENT;
                break;
            case VALIDATION_FAILED:
                businessCode = MToolsServerErrorCode.VALIDATION_FAILED;
                break;
            case INVALID_SERVICE_AREA:
                businessCode = MToolsServerErrorCode.INVALID_SERVICE_AREA;
                break;
            case INVALID_VOUCHER:
                businessCode = MToolsServerErrorCode.INVALID_VOUCHER;
                break;
            case UNAUTHORIZED:
                businessCode = MToolsServerErrorCode.UNAUTHORIZED;
                break;
            case OUTDATED_CLIENT:
                businessCode = MToolsServerErrorCode.OUTDATED_CLIENT;
                break;
            case SERVICE_MAINTENANCE:
                businessCode = MToolsServerErrorCode.SERVICE_MAINTENANCE;
                break;
            case STOPS_RULE_VIOLATION:
                businessCode = MToolsServerErrorCode.STOPS_RULE_VIOLATION;
                break;
            // Any network constant without a case lands here and throws
            // NoWhenBranchMatchedException, so a new network code must get a case before it can
            // reach this method.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return businessCode;
    }
}
