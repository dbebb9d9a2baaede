package de.valvidex.core.ui.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.IDnowCommonUtils;

/**
 * The SDK's main action button, in the customer's button colours; a disabled button is shown in
 * the disabled colour.
 */
public class IDnowPrimaryButton extends AppCompatButton {

    public IDnowPrimaryButton(Context context) {
        this(context, null);
    }

    public IDnowPrimaryButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public IDnowPrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int[][] states = new int[][] {
            new int[]{-android.R.attr.state_enabled},
            new int[]{android.R.attr.state_pressed},
            new int[]{}
        };
        IDnowCommonUtils.setButtonTint(this, new ColorStateList(states, new int[] {
            ThemeColors.getColor(ThemeColors.ColorRole.BUTTON_DISABLED),
            ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_BUTTON_PRESSED),
            ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_BUTTON)
        }));
        setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_BUTTON_TEXT));
        IDnowCommonUtils.setFont(context, this, "medium");
    }
}
