/*
 * Feeds CameraX analysis frames into a Mobile Vision barcode detector and reports results through
 * callbacks. Each frame is copied into a Frame, passed to the detector and then closed. Detections
 * arrive through a MultiProcessor whose per-barcode trackers call the listener set up in init.
 */
package com.garvevik.mtools.core.ui.views.fragments.barcode.scan.barcode

import android.annotation.SuppressLint
import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

class BarcodeAnalyzer(
    context: Context,
    private val onQrDetected: (QrCode) -> Unit,
    private val onError: ((Throwable) -> Unit)?
) : ImageAnalysis.Analyzer {

    data class QrCode(val value: String)

    private val detector: BarcodeDetector =
        BarcodeDetector.Builder(context)
            .setBarcodeFormats(Barcode.QR_CODE or Barcode.AZTEC or Barcode.CODE_128)
            .build()

    init {
        detector.setProcessor(
            MultiProcessor.Builder(BarcodeProcessorFactory(object : BarcodeListener {
                    override fun onBarcodeDetected(barcode: Barcode) {
                        // Any barcode of the three configured formats is wrapped with its raw
                        // value.
                        onQrDetected(QrCode(barcode.rawValue))
                    }
                })).build())
    }


    @SuppressLint("WrongConstant")
    override fun analyze(image: ImageProxy) {
        if (detector.isOperational) {
            detector.receiveFrame(image.toMlFrame())
        } else {
            onError?.invoke(Exception("detector not operational"))
        }
        // CameraX delivers no further frames until this one is closed, and its bytes were already
        // copied into the Frame.
        image.close()
    }
}
