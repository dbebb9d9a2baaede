package com.garvevik.mtools.core.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import timber.log.Timber;

/**
 * A helper class taking care of parsing phone numbers as specified in the
 * E.164 specification.
 */
public final class PhoneNumberHelper {
    /**
     * Region passed when parsing in formatToE164; isValidPhoneNumber passes null instead. It is a
     * mutable static, so any change affects all later calls.
     */
    private static String defaultRegion = "DE";

    /**
     * Converts a phone number to the E.164 formatted value, or returns null
     * if the number cannot be parsed.
     */
    public static final String formatToE164(String phoneNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try {
            Phonenumber.PhoneNumber parsedPhoneNumber = phoneUtil.parse(phoneNumber, defaultRegion);
            return phoneUtil.format(parsedPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            // A parse failure is only logged, and the method returns null, so callers must handle
            // null.
            Timber.w("Failed to parse phone number!");
        }
        return null;
    }

    /**
     * Checks if a phone number is a mobile or fixed-line phone number.
     * The number is parsed without a default region, so it has to be given
     * in international format (starting with + and country code).
     *
     * @param number The phone number to parse.
     * @return true if the number is a mobile or fixed-line phone number.
     */
    public static final boolean isValidPhoneNumber(String number) {
        // Null returns false before parsing, and a parse exception also ends in false.
        if (number == null)
            return false;

        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, null);
            if (phoneUtil.isValidNumber(phoneNumber)) {
                PhoneNumberUtil.PhoneNumberType type = phoneUtil.getNumberType(phoneNumber);
                // Any other number type, such as toll-free or premium rate, returns false.
                return type == PhoneNumberUtil.PhoneNumberType.MOBILE
                        || type == PhoneNumberUtil.PhoneNumberType.FIXED_LINE
                        || type == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE;
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
