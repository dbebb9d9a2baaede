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
public final class SolidColorFilterValue implements SimpleLottieValueCallback<ColorFilter> {

    @ColorInt
    public final int color;

    /**
     * Primary constructor for the {@link SolidColorFilterValue} class
     * @param color color that the value is supposed to return
     *
     */
    public SolidColorFilterValue(@ColorInt int color) {
        this.color = color;
    }

    @Override
    public PorterDuffColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
        // frameInfo is ignored, so the colour stays the same on every frame. SRC_ATOP paints the
        // colour only where the layer already has content and keeps its alpha.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
