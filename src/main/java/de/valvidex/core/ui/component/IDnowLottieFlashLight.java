package de.valvidex.core.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Flash light switch drawn by a Lottie animation; each click flips flashOn and tells the listener.
 */
public class IDnowLottieFlashLight extends LottieAnimationView {

    public interface FlashLightListener {
        void onFlashLightClick();
    }

    public boolean flashOn;
    public FlashLightListener listener;

    public IDnowLottieFlashLight(Context context) {
        this(context, null);
    }

    public IDnowLottieFlashLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flashOn = !flashOn;
                setProgress(flashOn ? 1f : 0f);
                if (listener != null) {
                    listener.onFlashLightClick();
                }
            }
        });
    }

    public void setFlashLightOnClick(FlashLightListener listener) {
        this.listener = listener;
    }

    public void showFlashLight() {
        setVisibility(View.VISIBLE);
    }

    public void playFlashLightAnimation() {
        playAnimation();
    }
}
