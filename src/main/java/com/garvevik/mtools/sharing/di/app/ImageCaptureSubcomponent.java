/*
 * Injector for ImageCaptureFragment; its nested Builder creates that injector from a fragment
 * instance through AndroidInjector.Factory.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.imagecapture.ImageCaptureFragment;

import dagger.android.AndroidInjector;

public interface ImageCaptureSubcomponent
        extends AndroidInjector<ImageCaptureFragment> {

    interface Builder extends AndroidInjector.Factory<ImageCaptureFragment> {
    }

}
