/*
 * Supplies ZoneInfoViewModel objects: create() always returns one static factory instance, while
 * every get() call constructs a new view model.
 */
package com.garvevik.mtools.sharing.view.zoneinfo;

import dagger.internal.Factory;

public final class ZoneInfoFactory implements Factory<ZoneInfoViewModel> {
    private static final ZoneInfoFactory INSTANCE = new ZoneInfoFactory();

    public static ZoneInfoFactory create() {
        return INSTANCE;
    }

    @Override
    public ZoneInfoViewModel get() {
        return new ZoneInfoViewModel();
    }
}
