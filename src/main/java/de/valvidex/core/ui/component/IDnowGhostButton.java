package de.valvidex.core.ui.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.AppConfig;

/**
 * Outlined button for the second choice of a screen: primary colour on a clear background.
 */
public class IDnowGhostButton extends AppCompatButton {

    public IDnowGhostButton(Context context) {
        this(context, null);
    }

    public IDnowGhostButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int primary = ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AppConfig.getInstance().getQuality());
        background.setStroke(2, primary);
        setBackground(background);
        setTextColor(primary);
        setAllCaps(false);
    }
}
