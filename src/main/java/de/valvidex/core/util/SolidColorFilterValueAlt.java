package de.valvidex.core.util;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.ColorInt;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

/**
 * Value for using a solid {@link ColorFilter} for a Lottie property.
 */
public final class SolidColorFilterValueAlt implements SimpleLottieValueCallback<ColorFilter> {

    @ColorInt
    public final int color;

    /**
     * Primary constructor for the {@link SolidColorFilterValueAlt} class
     * @param color color that the value is supposed to return
     *
     */
    public SolidColorFilterValueAlt(@ColorInt int color) {
        this.color = color;
    }

    @Override
    public PorterDuffColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
        // Builds a new filter on every call. frameInfo is unused, so the colour is constant.
        // SRC_ATOP tints only the pixels the layer already draws and leaves its transparency as it
        // is.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
