/*
 * Static string checks that each return false for null. Six of them share one test that is true
 * only for a string of length one or more. The others check email shape, content that is not just
 * whitespace, and a minimum length of eight.
 */
package com.garvevik.mtools.core.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

public final class StringValidators {

    public static final boolean isNotNullOrEmpty(String value) {
        boolean isEmpty;
        if (value != null && value.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        // XOR with true negates the flag, so null or "" gives false and "a" gives true.
        return isEmpty ^ true;
    }

    public static final boolean isNotEmptyText(String value) {
        boolean isEmpty;
        if (value != null && value.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        return isEmpty ^ true;
    }

    public static final boolean isNonEmptyInput(String value) {
        boolean isEmpty;
        if (value != null && value.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        return isEmpty ^ true;
    }

    public static final boolean isValidEmail(String value) {
        if (value == null) {
            return false;
        }
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // matches requires the whole string to fit Patterns.EMAIL_ADDRESS, so a leading or
        // trailing space makes the check fail.
        boolean matches = emailPattern.matcher(value).matches();
        return matches;
    }

    public static final boolean hasContent(String value) {
        boolean isEmpty;
        if (value != null && value.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        return isEmpty ^ true;
    }

    public static final boolean isNotBlank(String value) {
        CharSequence trimmed;
        if (value == null) {
            trimmed = null;
        } else {
            // Kotlin trim drops leading and trailing whitespace. So "  " becomes empty and the
            // method returns false, while " a " keeps "a" and returns true.
            trimmed = kotlin.text.StringsKt.trim((CharSequence) value).toString();
        }

        boolean isEmpty;
        if (trimmed != null && trimmed.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        return isEmpty ^ true;
    }

    public static final boolean hasMinimumLength(String value) {
        // Counts UTF-16 chars: "abcdefg" (7) fails, "abcdefgh" (8) passes, and null fails.
        return value != null && value.length() >= 8;
    }

    public static final boolean isNotEmptyValue(String value) {
        boolean isEmpty;
        if (value != null && value.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        return isEmpty ^ true;
    }

    public static final boolean isNotEmptyString(String value) {
        boolean isEmpty;
        if (value != null && value.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        return isEmpty ^ true;
    }
}
