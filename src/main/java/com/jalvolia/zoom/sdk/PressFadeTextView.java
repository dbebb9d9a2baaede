/*
 * A text view that starts disabled and becomes a one-shot button once setOnClickRunnable supplies
 * an action. While it is enabled, touches fade its alpha to 0.4 and back to 1.0. The click
 * listener disables the view before running the action, so any later touches skip the fade and
 * return false.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class PressFadeTextView extends AppCompatTextView {
    public PressFadeTextView(Context context) {
        super(context);
        // Starting disabled means touches do nothing until setOnClickRunnable enables the view.
        setEnabled(false);
    }

    public PressFadeTextView(Context context, AttributeSet attr) {
        super(context, attr);
        setEnabled(false);
    }

    // Dims the text while pressed and restores it on release, cancel or when the touch leaves the view.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs first, so the framework's click handling still fires the listener on release.
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        }
        // The codes 0, 1 and 3 are MotionEvent's down, up and cancel. A move outside the bounds,
        // for example x = -5, also restores full alpha.
        if (event.getAction() == 0) {
            setAlpha(0.4f);
            postInvalidate();
        } else if (event.getAction() == 1 || event.getAction() == 3 || event.getX() < 0.0f || event.getX() > ((float) getWidth()) || event.getY() < 0.0f || event.getY() > ((float) getHeight())) {
            setAlpha(1.0f);
            postInvalidate();
        }
        // Returning true claims the gesture, so later move and up events keep arriving here.
        return true;
    }

    public void setOnClickRunnable(final Runnable onClickAction) {
        setEnabled(true);
        setClickable(true);
        final PressFadeTextView self = this;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!self.isEnabled()) {
                    return;
                }
                // Disable after the first click so the action runs only once.
                self.setEnabled(false);
                // With a null action, the click only disables the view.
                if (onClickAction != null) {
                    onClickAction.run();
                }
            }
        });
    }
}
