/*
 * Adds a setter that places the layout horizontally at a fraction of the screen width scaled by
 * the frame size ratio.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScaledRelativeLayout extends RelativeLayout {
  public ScaledRelativeLayout(Context context) {
    super(context);
  }

  @SuppressWarnings("WeakerAccess")
  public ScaledRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setXFraction(float fraction) {
    int screenWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
    // Example: a 1080 px screen at ratio 0.9 gives 972, so fraction 0.5 puts x at 486; a width of
    // zero or less parks the view at -9999.
    setX(screenWidth > 0 ? (fraction * screenWidth) : -9999);
  }
}
