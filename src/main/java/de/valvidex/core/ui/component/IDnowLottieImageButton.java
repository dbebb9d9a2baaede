package de.valvidex.core.ui.component;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Lottie button that plays its animation while active and can pulse to draw attention.
 */
public class IDnowLottieImageButton extends LottieAnimationView {

    public ObjectAnimator pulse;

    public IDnowLottieImageButton(Context context) {
        super(context);
    }

    public IDnowLottieImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        setRepeatCount(ValueAnimator.INFINITE);
        playAnimation();
    }

    public void stopAnimation() {
        cancelAnimation();
        setProgress(0f);
    }

    public void startPulse() {
        if (pulse == null) {
            pulse = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f));
            pulse.setDuration(500);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
        }
        pulse.start();
    }

    public void stopPulse() {
        if (pulse != null) {
            pulse.cancel();
        }
        setScaleX(1f);
        setScaleY(1f);
    }
}
