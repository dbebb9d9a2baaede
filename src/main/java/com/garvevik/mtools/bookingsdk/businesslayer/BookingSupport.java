package com.garvevik.mtools.bookingsdk.businesslayer;

import android.content.Context;

import com.garvevik.mtools.core.businesslayer.navigation.NavigationProvider;
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper;

/**
 * Keeps the navigation app the user chose, in the user-scoped preferences.
 */
final public class BookingSupport {
    private static final String KEY_NAVIGATION_PROVIDER = "pref:key_navigation_provider";

    private final SharedPrefsHelper prefs;

    public BookingSupport(Context context) {
        this.prefs = new SharedPrefsHelper(context, "mtools_user_prefs");
    }

    /**
     * The saved provider, or NONE when nothing (or an unknown value) is stored.
     */
    public NavigationProvider getNavigationProvider() {
        String value = prefs.getString(KEY_NAVIGATION_PROVIDER, null);
        for (NavigationProvider provider : NavigationProvider.values()) {
            if (provider.getValue().equals(value)) {
                return provider;
            }
        }
        return NavigationProvider.NONE;
    }

    public void saveNavigationProvider(NavigationProvider provider) {
        prefs.putString(KEY_NAVIGATION_PROVIDER, provider.getValue());
    }
}
