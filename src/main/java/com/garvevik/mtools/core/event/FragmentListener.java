/*
 * Callback contract for receiving a Fragment, the type EventListenerProvider lookups return.
 */
package com.garvevik.mtools.core.event;

import androidx.fragment.app.Fragment;

public interface FragmentListener {
    void handleFragment(Fragment fragment);
}
