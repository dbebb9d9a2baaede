package com.jalvolia.zoom.sdk;

import android.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Work posted for a fragment: it runs only while the fragment is attached to its activity. A
 * failure is logged rather than thrown into the message loop, so the session screen goes on.
 */
public abstract class FragmentRunnable implements Runnable {
    public final WeakReference<Fragment> fragmentRef;

    public FragmentRunnable(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public abstract void execute();

    @Override
    public final void run() {
        Fragment fragment = fragmentRef.get();
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        try {
            execute();
        } catch (Throwable t) {
            ErrorLogger.logException(t);
        }
    }
}
