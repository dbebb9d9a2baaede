/*
 * A ColorDrawable with color 0, which is fully transparent, that reports the width and height
 * given at construction as its intrinsic size, so layouts that measure it see that fixed size.
 */
package com.garvevik.mtools.core.ui.views.drawables;

import android.graphics.drawable.ColorDrawable;

public final class SizedColorDrawable extends ColorDrawable {

    private final int width;

    private final int height;

    public SizedColorDrawable(final int width, final int height) {
        super(0);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }
}
