/*
 * Tracker that forwards each barcode to the listener once, when the MultiProcessor first starts
 * tracking it; null items are ignored.
 */
package com.garvevik.mtools.core.ui.views.fragments.barcode.scan.barcode

import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode

class BarcodeProcessor(private val listener: BarcodeListener) : Tracker<Barcode>() {
    override fun onNewItem(id: Int, item: Barcode?) {
        if (item != null) {
            listener.onBarcodeDetected(item)
        }
    }
}
