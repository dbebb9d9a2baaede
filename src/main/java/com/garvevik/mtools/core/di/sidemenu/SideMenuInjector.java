/*
 * Abstract entry point: its Factory builds an instance, and inject fills a
 * SideMenuFragmentInjector.
 */
package com.garvevik.mtools.core.di.sidemenu;

public abstract class SideMenuInjector {
    public interface Factory {
        SideMenuInjector create();
    }

    public abstract void inject(SideMenuFragmentInjector instance);
}
