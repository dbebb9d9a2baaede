package de.valvidex.core.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the color theme as static state: built-in defaults for each ColorRole, a table of fallback
 * roles, and the active customColors map. applyCustomColors must run before getColor returns
 * anything but the gray fallback, and before putCustomColor is used. That method copies the
 * defaults, overlays configured colors whose keys match a role, derives PRIMARY_DARK from the
 * resulting primary, and then fills unconfigured roles from their fallbacks. The font size table
 * is separate.
 */
public class ThemeColors {

	/**
	 * Stays null until applyCustomColors runs, and each run replaces it with a fresh map, so
	 * earlier customizations do not carry over.
	 */
	public static HashMap<ColorRole, Integer> customColors;
	/**
	 * Maps a role to the role whose final color it copies when the configuration does not set it.
	 */
	public static HashMap<ColorRole, ColorRole> fallbackRoles = new HashMap<>();
	public static HashMap<ColorRole, Integer> defaultColors = new HashMap<>();

	/**
	 * Palette values are packed as 0xRRGGBB with a zero top byte; PALETTE_23 is the one entry with
	 * a nonzero top byte, 0x26.
	 */
	public final static Integer PALETTE_01 = 0xff6b40;
	public final static Integer PALETTE_02 = 0xffb43c;
	public final static Integer PALETTE_03 = 0x141e73;
	public final static Integer PALETTE_04 = 0x41c3cd;
	public final static Integer PALETTE_05 = 0x5f5f5f;
	public final static Integer PALETTE_06 = 0xb9b9b9;
	public final static Integer PALETTE_07 = 0xebebeb;
	public final static Integer PALETTE_08 = 0x323232;
	public final static Integer PALETTE_09 = 0x707070;
	public final static Integer PALETTE_10 = 0xffffff;
	public final static Integer PALETTE_11 = PALETTE_06;
	public final static Integer PALETTE_12 = 0xb4501e;
	public final static Integer PALETTE_13 = 0xd20a32;
	public final static Integer PALETTE_14 = 0xeb5f28;
	public final static Integer PALETTE_15 = 0x28ebca;
	public final static Integer PALETTE_16 = 0x878787;
	public final static Integer PALETTE_17 = PALETTE_15;
	public final static Integer PALETTE_18 = 0x6fcd0f;
	public final static Integer PALETTE_19 = 0xaaaaaa;
	public final static Integer PALETTE_20 = 0xeaeaea;
	public final static Integer PALETTE_21 = 0xd8d8d8;
	public final static Integer PALETTE_22 = 0xe02020;
	public final static Integer PALETTE_23 = 0x26000000;

	/**
	 * Scratch list used only inside applyCustomColors; it is emptied again before that method
	 * returns.
	 */
	public static List<ColorRole> unsetRoles;

	static {
		// All 32 roles receive a default, so once applyCustomColors has copied this table,
		// getColor finds an entry for every role.
		defaultColors.put(ColorRole.PRIMARY, PALETTE_01);
		defaultColors.put(ColorRole.SECONDARY, PALETTE_02);
		defaultColors.put(ColorRole.TERTIARY, PALETTE_03);
		defaultColors.put(ColorRole.ACCENT, PALETTE_04);
		defaultColors.put(ColorRole.GRAY_1, PALETTE_05);
		defaultColors.put(ColorRole.GRAY_2, PALETTE_06);
		defaultColors.put(ColorRole.GRAY_3, PALETTE_07);
		defaultColors.put(ColorRole.TEXT, PALETTE_08);
		defaultColors.put(ColorRole.TEXT_1, PALETTE_09);
		defaultColors.put(ColorRole.WHITE, PALETTE_10);
		defaultColors.put(ColorRole.GREEN, PALETTE_17);
		defaultColors.put(ColorRole.PRIMARY_DARK,PALETTE_12);
		defaultColors.put(ColorRole.BUTTON_DISABLE,PALETTE_06);
		defaultColors.put(ColorRole.WARRNING,PALETTE_14);
		defaultColors.put(ColorRole.ERROR,PALETTE_13);
		defaultColors.put(ColorRole.BUTTON_GREY,PALETTE_16);

		defaultColors.put(ColorRole.PRIMARY_HEADER, PALETTE_01);
		defaultColors.put(ColorRole.PRIMARY_BUTTON, PALETTE_01);
		defaultColors.put(ColorRole.PRIMARY_BUTTON_TEXT, PALETTE_10);
		defaultColors.put(ColorRole.PRIMARY_BUTTON_PRESSED, PALETTE_12);
		defaultColors.put(ColorRole.OUTLINE_FRAMES, PALETTE_01);
		defaultColors.put(ColorRole.OUTERFILL_FRAMES, PALETTE_23);
		defaultColors.put(ColorRole.PRIMARY_TRACKING, PALETTE_01);
		defaultColors.put(ColorRole.PRIMARY_ILLUSTRATIONS, PALETTE_01);
		defaultColors.put(ColorRole.SECONDARY_BUTTON_OUTLINE, PALETTE_05);
		defaultColors.put(ColorRole.SECONDARY_BUTTON_TEXT, PALETTE_05);
		defaultColors.put(ColorRole.BUTTON_DISABLED, PALETTE_06);
		defaultColors.put(ColorRole.CONFIRMATION, PALETTE_17);
		defaultColors.put(ColorRole.CHECKBOX_SELECTED, PALETTE_18);
		defaultColors.put(ColorRole.MANUAL_CAPTURE_NOMAL, PALETTE_20);
		defaultColors.put(ColorRole.IDCARD_BORDER_NORMAL, PALETTE_21);
		defaultColors.put(ColorRole.USER_FEEDBACK_WARNING_BACKGROUND, PALETTE_22);

		// For a role the configuration leaves unset, its fallback's final color overwrites the
		// default above; for example, PRIMARY_HEADER follows a custom PRIMARY. OUTERFILL_FRAMES
		// maps to itself and so is re-stored from getColor's reading of its own value.
		fallbackRoles.put(ColorRole.PRIMARY_HEADER, ColorRole.PRIMARY);
		fallbackRoles.put(ColorRole.PRIMARY_BUTTON, ColorRole.PRIMARY);
		fallbackRoles.put(ColorRole.PRIMARY_BUTTON_TEXT, ColorRole.WHITE);
		fallbackRoles.put(ColorRole.PRIMARY_BUTTON_PRESSED, ColorRole.PRIMARY_DARK);
		fallbackRoles.put(ColorRole.OUTLINE_FRAMES, ColorRole.PRIMARY);
		fallbackRoles.put(ColorRole.OUTERFILL_FRAMES, ColorRole.OUTERFILL_FRAMES);
		fallbackRoles.put(ColorRole.PRIMARY_TRACKING, ColorRole.PRIMARY);
		fallbackRoles.put(ColorRole.PRIMARY_ILLUSTRATIONS, ColorRole.PRIMARY);
		fallbackRoles.put(ColorRole.SECONDARY_BUTTON_OUTLINE, ColorRole.GRAY_1);
		fallbackRoles.put(ColorRole.SECONDARY_BUTTON_TEXT, ColorRole.GRAY_1);
		fallbackRoles.put(ColorRole.BUTTON_DISABLED, ColorRole.BUTTON_DISABLE);
	}

	public enum FontSize {
		SMALL,
		NORMAL,
		LARGE
	}

	public static HashMap<FontSize, Integer> fontSizes = new HashMap<>();

	static {
		fontSizes.put(FontSize.SMALL, 16);
		fontSizes.put(FontSize.NORMAL, 18);
		fontSizes.put(FontSize.LARGE, 20);
	}

	/**
	 * Each role's key is the configuration name that applyCustomColors matches, ignoring case.
	 */
	public enum ColorRole {
		PRIMARY("public.idnow.platform.customColors.primaryColor"),
		SECONDARY("public.idnow.platform.customColors.secondaryColor"),
		TERTIARY("public.idnow.platform.customColors.tertiaryColor"),
		ACCENT(".accent"),
		GRAY_1("public.idnow.platform.customColors.primaryGray"),
		GRAY_2(".grey.2"),
		GRAY_3(".grey.3"),
		TEXT("public.idnow.platform.customColors.textColor"),
		TEXT_1("public.idnow.platform.customColors.textColor1"),
		WHITE(".white"),
		GREEN(".green"),
		BUTTON_DISABLE(".button.disable"),
		PRIMARY_DARK(".primary.dark"),
		ERROR(".error"),
		WARRNING(".warning"),
		BUTTON_GREY(".buttonGrey"),

		PRIMARY_HEADER("public.idnow.platform.customColors.primaryHeaderColor"),
		PRIMARY_BUTTON("public.idnow.platform.customColors.primaryButtonColor"),
		PRIMARY_BUTTON_TEXT("public.idnow.platform.customColors.primaryButtonTextColor"),
		PRIMARY_BUTTON_PRESSED("public.idnow.platform.customColors.primaryButtonPressedColor"),
		OUTLINE_FRAMES("public.idnow.platform.customColors.outlineFramesColor"),
		OUTERFILL_FRAMES("public.idnow.platform.customColors.outerfillFramesColor"),
		PRIMARY_TRACKING("public.idnow.platform.customColors.primaryTrackingColor"),
		PRIMARY_ILLUSTRATIONS("public.idnow.platform.customColors.primaryIllustrationsColor"),
		SECONDARY_BUTTON_OUTLINE("public.idnow.platform.customColors.secondaryButtonOutlineColor"),
		SECONDARY_BUTTON_TEXT("public.idnow.platform.customColors.secondaryButtonTextColor"),
		BUTTON_DISABLED("public.idnow.platform.customColors.buttonDisabledColor"),
		CONFIRMATION("public.idnow.platform.customColors.confirmationColor"),
		CHECKBOX_SELECTED("public.idnow.platform.customColors.checkboxSelected"),
		IDCARD_BORDER_NORMAL("public.idnow.platform.customColors.idcard.border.normal"),
		MANUAL_CAPTURE_NOMAL("public.idnow.platform.customColors.capture.normal"),
		USER_FEEDBACK_WARNING_BACKGROUND("public.idnow.platform.customColors.warningbackground");

		public String key;

		ColorRole(String value) {
			key = value;
		}
	}

	/**
	 * The stored int is returned after the adjustment below; when the map is null or has no entry,
	 * PALETTE_19 is used. Example: 0xAAAAAA minus 0x1000000 gives 0xFFAAAAAA.
	 */
	public static int getColor(ColorRole colorRole) {
		if (customColors == null) return PALETTE_19;
		int color = customColors.get(colorRole) != null ? customColors.get(colorRole) : PALETTE_19;
		// stored colors are RGB only; this sets the alpha byte to opaque
		color -= 0x1000000;
		return color;
	}

	/**
	 * The translucent flag is cleared and system bar background drawing is enabled, because
	 * without both the status bar color set below does not show.
	 */
	public static void applyStatusBarColor(Activity activity) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getColor(ThemeColors.ColorRole.PRIMARY));
	}

	/**
	 * Masks and shifts each byte of the packed int, from the top byte down, into the four setARGB
	 * arguments.
	 */
	public static void setPaintColor(Paint paint, int color) {
		paint.setARGB((color & 0xFF000000) >> 24,
			(color & 0x00FF0000) >> 16,
			(color & 0x0000FF00) >> 8,
			(color & 0x000000FF));
	}

	/**
	 * A null color leaves the existing entry in place. The call requires customColors to be
	 * non-null, so applyCustomColors must have run first.
	 */
	public static void putCustomColor(ColorRole role, Integer color) {
		if (color != null) {
			customColors.put(role, color);
		}
	}

	/**
	 * Values are parsed with Color.parseColor, which throws IllegalArgumentException for strings
	 * it cannot read, and that aborts the rebuild.
	 */
	public static void applyCustomColors(Map<String, String> colors) {
		customColors = new HashMap<>();
		customColors.putAll(defaultColors);

		// Every role starts as unset, and each role matched by a configuration key is removed from
		// the list.
		unsetRoles = new ArrayList<>(EnumSet.allOf(ColorRole.class));
		for (String key : colors.keySet()) {
			ColorRole role = null;
			// Roles are matched by a linear, case-insensitive scan; keys that match no role are
			// ignored.
			for (ColorRole enu : ColorRole.values()) {
				if (enu.key.equalsIgnoreCase(key)) {
					role = enu;
					break;
				}
			}
			if (role != null) {
				putCustomColor(role, Color.parseColor(colors.get(key)));
				// A second key that maps to the same role overwrites the color, and the remove
				// then finds nothing.
				unsetRoles.remove(role);
			}
		}

		// PRIMARY_DARK is always derived here, overwriting any configured value. Example with the
		// default primary 0xFF6B40: getColor yields a=255, r=255, g=107, b=64, and scaling by 0.8
		// gives 204, 85, 51.
		int primaryColor = getColor(ColorRole.PRIMARY);
		int a = Color.alpha(primaryColor);
		int r = Color.red(primaryColor);
		int g = Color.green(primaryColor);
		int b = Color.blue(primaryColor);
		float darkerScale = 0.8f;
		putCustomColor(ColorRole.PRIMARY_DARK, Color.argb(a, Math.max((int) (r * darkerScale), 0), Math.max((int) (g * darkerScale), 0), Math.max((int) (b * darkerScale), 0)));

		// This runs after PRIMARY_DARK is derived, so an unset PRIMARY_BUTTON_PRESSED copies the
		// derived dark color.
		for (ColorRole role : unsetRoles) {
			if (fallbackRoles.containsKey(role)) {
				ColorRole fallbackRole = fallbackRoles.get(role);
				if (fallbackRole != null) {
					putCustomColor(role, getColor(fallbackRole));
				}
			}
		}

		unsetRoles.clear();
	}
}
