package de.valvidex.core.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Check box drawn by a Lottie animation: checked shows its end frame, unchecked its start.
 */
public class IDnowLottieCheckBox extends LottieAnimationView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(IDnowLottieCheckBox checkBox, boolean checked);
    }

    public boolean checked;
    public OnCheckedChangeListener listener;

    public IDnowLottieCheckBox(Context context) {
        this(context, null);
    }

    public IDnowLottieCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setProgress(checked ? 1f : 0f);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void toggle() {
        setChecked(!checked);
    }
}
