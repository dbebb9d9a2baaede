/*
 * Reports whether the camera may be used: always true below API level 23, where no check runs;
 * otherwise true only when the CAMERA permission is granted.
 */
package de.valvidex.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class CameraPermission {
    public static boolean hasCameraPermission(Context context) {
        boolean hasCameraPermission = true;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                hasCameraPermission = false;
            }
        }
        return  hasCameraPermission;
    }
}
