/*
 * Gives the MultiProcessor a new tracker for each barcode; the item is ignored and every tracker
 * shares the same listener.
 */
package com.garvevik.mtools.core.ui.views.fragments.barcode.scan.barcode

import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode

class BarcodeProcessorFactory(private val listener: BarcodeListener) :
    MultiProcessor.Factory<Barcode> {
    override fun create(item: Barcode?): BarcodeProcessor {
        return BarcodeProcessor(listener)
    }
}
