/*
 * Gives code that holds an implementation access to the built SharingComponent.
 */
package com.garvevik.mtools.sharing.di;

public interface SharingComponentProvider {
    SharingComponent getComponent();
}
