/*
 * Callback that receives each Barcode detected by the vision barcode scanner.
 */
package com.garvevik.mtools.core.ui.views.fragments.barcode.scan.barcode;

import com.google.android.gms.vision.barcode.Barcode;

public interface BarcodeListener {
    void onBarcodeDetected(Barcode barcode);
}
