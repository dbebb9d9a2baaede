/*
 * Checks and requests single runtime permissions. A request goes through Dexter, bound to the
 * given activity, and the listener turns the outcome into true or false for the optional callback.
 * Checks ask the Context directly. Extension forms carry @JvmName because they compile to the same
 * JVM signatures as the top-level functions.
 */
package com.garvevik.mtools.core.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

fun requestCameraPermission(activity: Activity, callback: ((Boolean) -> Unit)?) {
  requestPermission(Manifest.permission.CAMERA, activity, callback)
}

fun requestLocationPermission(activity: Activity, callback: ((Boolean) -> Unit)?) {
  requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, activity, callback)
}

fun requestPermission(permission: String, activity: Activity, callback: ((Boolean) -> Unit)?) {
  Dexter.withActivity(activity)
    .withPermission(permission)
    .withListener(object : PermissionListener {
      override fun onPermissionGranted(response: PermissionGrantedResponse) {
        // A null callback means the result is dropped.
        callback?.invoke(true)
      }

      override fun onPermissionDenied(response: PermissionDeniedResponse) {
        callback?.invoke(false)
      }

      override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest,
        token: PermissionToken
      ) {
        // The request continues with no explanation shown, and the final outcome still arrives
        // through onPermissionGranted or onPermissionDenied.
        token.continuePermissionRequest()
      }
    }).check()
}

fun hasCameraPermission(context: Context): Boolean {
  return hasPermission(Manifest.permission.CAMERA, context)
}

fun hasLocationPermission(context: Context): Boolean {
  return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, context)
}

fun hasPermission(permission: String, context: Context): Boolean {
  // Checks the permission of this process, or of the caller when handling an incoming IPC call.
  return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Without the rename this would clash with hasCameraPermission(Context) on the JVM.
 */
@JvmName("hasCameraPermissionOf")
fun Context.hasCameraPermission(): Boolean = hasCameraPermission(this)

/**
 * Renamed because it would otherwise compile to the same signature as
 * requestCameraPermission(Activity, callback).
 */
@JvmName("requestCameraPermissionFrom")
fun Activity.requestCameraPermission(callback: ((Boolean) -> Unit)?) = requestCameraPermission(this, callback)
