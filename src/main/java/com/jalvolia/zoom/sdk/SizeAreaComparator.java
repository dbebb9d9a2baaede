/*
 * Orders camera sizes by pixel area, smallest first, as setupImageReader's search expects.
 */
package com.jalvolia.zoom.sdk;

import android.util.Size;

import java.util.Comparator;

public final class SizeAreaComparator implements Comparator<Size> {
    @Override
    public final int compare(Size size, Size size2) {
        // Sizes of equal area, such as 1280x720 and 720x1280, compare as equal.
        return Integer.compare(size.getHeight() * size.getWidth(), size2.getHeight() * size2.getWidth());
    }
}
