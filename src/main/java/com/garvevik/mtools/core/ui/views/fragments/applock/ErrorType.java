/*
 * Lists five error kinds: server maintenance, disabled location, no internet, a generic failure
 * and an outdated client.
 */
package com.garvevik.mtools.core.ui.views.fragments.applock;

public enum ErrorType { SERVER_MAINTENANCE, LOCATION_DISABLED, NO_INTERNET, SOMETHING_WENT_WRONG, CLIENT_OUTDATED }
