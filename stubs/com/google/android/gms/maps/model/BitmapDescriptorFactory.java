// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps), whose
// real class needs the maps module of Google Play services: wraps the bitmap in the served
// BitmapDescriptor.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(ObjectWrapper.wrap(image));
    }
}
