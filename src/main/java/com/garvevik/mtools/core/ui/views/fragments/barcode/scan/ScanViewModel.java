/*
 * View model holding one mutable scanning flag, which is true from construction until setScanning
 * changes it.
 */
package com.garvevik.mtools.core.ui.views.fragments.barcode.scan;

import com.garvevik.mtools.core.ui.architecture.BaseViewModel;

public final class ScanViewModel extends com.garvevik.mtools.core.ui.architecture.BaseViewModel {
    private boolean scanning = true;

    public final boolean getScanning() {
        return this.scanning;
    }

    public final void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

}
