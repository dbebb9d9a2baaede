/*
 * Turns a CameraX image into a Mobile Vision Frame by concatenating its three planes into one
 * array, then tagging it with size, format and rotation.
 */
package com.garvevik.mtools.core.ui.views.fragments.barcode.scan.barcode

import android.annotation.SuppressLint
import android.graphics.ImageFormat
import androidx.annotation.IntRange
import androidx.camera.core.ImageProxy
import com.google.android.gms.vision.Frame
import java.nio.ByteBuffer

fun ImageProxy.toNv21Bytes(): ByteArray {
    val yPlane = planes[0]
    val uPlane = planes[1]
    val vPlane = planes[2]

    // Sizes come from what is left in each buffer, so 100, 50 and 50 give a 200-byte array with U
    // at index 100 and V at 150.
    val ySize = yPlane.buffer.run { remaining() }
    val uSize = uPlane.buffer.run { remaining() }
    val vSize = vPlane.buffer.run { remaining() }

    val nv21Bytes = ByteArray(ySize + uSize + vSize)

    // Planes are copied one after another in their original order
    yPlane.buffer.get(nv21Bytes, 0, ySize)
    // Relative gets advance each buffer's position, so a second call on the same image finds
    // nothing remaining.
    uPlane.buffer.get(nv21Bytes, ySize, uSize)
    vPlane.buffer.get(nv21Bytes, ySize + uSize, vSize)

    return nv21Bytes
}

@SuppressLint("WrongConstant")
fun ImageProxy.toMlFrame(): Frame {
    val nv21Bytes = this.toNv21Bytes()
    return Frame.Builder()
        .setImageData(ByteBuffer.wrap(nv21Bytes), width, height, ImageFormat.YV12)
        .setRotation(toMlRotation(imageInfo.rotationDegrees))
        .build()
}

/**
 * Only 0, 90, 180 and 270 map to Frame constants; any other value, 360 included, throws
 * IllegalArgumentException.
 */
fun toMlRotation(@IntRange(from = 0, to = 360) degrees: Int): Int {
    return when (degrees) {
        0   -> Frame.ROTATION_0
        90  -> Frame.ROTATION_90
        180 -> Frame.ROTATION_180
        270 -> Frame.ROTATION_270
        else -> throw IllegalArgumentException("Not supported")
    }
}
