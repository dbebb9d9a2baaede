// Stand-in for com.google.android.libraries.places.api.Places (Google Places SDK; the served 6.x
// dropped initialize(Context, String)): keeps the API key and hands out a client once initialized.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    /** Like the SDK, refuses a client before initialize. */
    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient() {
        };
    }
}
