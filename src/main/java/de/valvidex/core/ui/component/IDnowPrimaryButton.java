package de.valvidex.core.ui.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.AppConfig;

/**
 * Filled button in the primary colour of the customization; greyed out while disabled.
 */
public class IDnowPrimaryButton extends AppCompatButton {

    public IDnowPrimaryButton(Context context) {
        this(context, null);
    }

    public IDnowPrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public void applyStyle() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AppConfig.getInstance().getQuality());
        background.setColor(new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{ThemeColors.getColor(ThemeColors.ColorRole.BUTTON_DISABLE), ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_BUTTON)}));
        setBackground(background);
        setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_BUTTON_TEXT));
        setAllCaps(false);
    }
}
