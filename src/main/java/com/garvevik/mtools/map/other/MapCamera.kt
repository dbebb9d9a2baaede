/*
 * Extension functions that move a GoogleMap camera, either to a point at a given zoom or to fit a
 * bounds box with pixel padding. Both build a CameraUpdate, then either animate it or jump at
 * once. The optional callback runs when the camera settles, including when the animation is
 * cancelled, so callers can chain work without caring which case happened.
 */
package com.garvevik.mtools.map.other

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

fun GoogleMap.animateCameraToPosition(
    position: LatLng,
    animate: Boolean = false,
    zoom: Float = 16f,
    onFinished: (() -> Unit)? = null
) {

    val cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, zoom)

    if (animate) {
        animateCamera(cameraUpdate, object : GoogleMap.CancelableCallback {
            override fun onFinish() {
                onFinished?.invoke()
            }

            override fun onCancel() {
                // Cancelling also reports completion, so a caller waiting on onFinished still gets
                // called when another camera move interrupts this one.
                onFinished?.invoke()
            }
        })
    } else {
        moveCamera(cameraUpdate)
        // moveCamera has no completion callback, so the callback runs right after the jump.
        onFinished?.invoke()
    }

}

fun GoogleMap.animateCameraToBounds(
    bounds: LatLngBounds,
    animate: Boolean = false,
    padding: Int = 100,
    onFinished: (() -> Unit)? = null
) {

    // The padding is in pixels on every side; the Maps SDK rejects this kind of update if the map
    // has not been laid out yet.
    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
        bounds,
        padding
    )

    if (animate) {
        animateCamera(cameraUpdate, object : GoogleMap.CancelableCallback {
            override fun onFinish() {
                onFinished?.invoke()
            }

            override fun onCancel() {
                onFinished?.invoke()
            }
        })
    } else {
        moveCamera(cameraUpdate)
        onFinished?.invoke()
    }

}
