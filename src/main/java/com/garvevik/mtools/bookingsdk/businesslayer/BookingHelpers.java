/*
 * Stores two enum choices as their getValue() strings under fixed keys in the mtools_user_prefs
 * store. Each load scans the enum's values() for the first matching string, and each save writes
 * that string back. A saved option therefore round-trips as long as the enum's strings stay
 * distinct.
 */
package com.garvevik.mtools.bookingsdk.businesslayer;

import android.content.Context;

import com.garvevik.mtools.bookingsdk.businesslayer.model.ScheduledNotificationDisplayOption;
import com.garvevik.mtools.bookingsdk.businesslayer.model.ScheduledNotificationRequestOption;
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper;

/**
 * Keeps the scheduled-request options (when to notify, when to display), in the user-scoped
 * preferences. A load gives null when nothing (or an unknown value) is stored.
 */
final public class BookingHelpers {
    private static final String KEY_REQUEST_OPTION = "pref:key_scheduled_request_option";
    private static final String KEY_DISPLAY_OPTION = "pref:key_scheduled_display_option";

    private final SharedPrefsHelper prefs;

    public BookingHelpers(Context context) {
        // Same store name that BookingSupport passes to its SharedPrefsHelper.
        this.prefs = new SharedPrefsHelper(context, "mtools_user_prefs");
    }

    public ScheduledNotificationRequestOption loadRequestOption() {
        String value = prefs.getString(KEY_REQUEST_OPTION, null);
        for (ScheduledNotificationRequestOption option : ScheduledNotificationRequestOption.values()) {
            // Equals is called on the option's string, so a missing key (value null) matches
            // nothing and the method returns null.
            if (option.getValue().equals(value)) {
                return option;
            }
        }
        return null;
    }

    public ScheduledNotificationDisplayOption loadDisplayOption() {
        String value = prefs.getString(KEY_DISPLAY_OPTION, null);
        for (ScheduledNotificationDisplayOption option : ScheduledNotificationDisplayOption.values()) {
            if (option.getValue().equals(value)) {
                return option;
            }
        }
        return null;
    }

    public void saveRequest(ScheduledNotificationRequestOption option) {
        // The option must be non-null, as getValue() is called on it.
        prefs.putString(KEY_REQUEST_OPTION, option.getValue());
    }

    public void saveDisplay(ScheduledNotificationDisplayOption option) {
        prefs.putString(KEY_DISPLAY_OPTION, option.getValue());
    }
}
