/*
 * Turns theme values held in ZoomSDK's customization objects into concrete colors, alpha levels,
 * drawables, resource ids and pixel sizes, and applies them to views. Each color-like int first
 * goes through resolveValueType. If it looks up as a resource, it is loaded through ContextCompat;
 * otherwise its bits are used directly as an ARGB color. Text, stroke and image getters read the
 * alternate customization when ZoomSDK.useAlternateCustomization() returns true, while most
 * background, size and force-flag reads use currentCustomization only. Size getters map -1 to a
 * default and scale it by screen width and aspect ratio. The class keeps no state of its own;
 * every call rereads ZoomSDK's static fields.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvolia.zoom.sdk.libs.ProgressIndicator;
import com.jalvolia.zoom.sdk.libs.SpinnerView;

public final class ZoomThemeHelper {
    /**
     * Outcome of resolveValueType. COLOR means the int is used as an ARGB value as it stands, and
     * RESOURCE means it is passed to ContextCompat as an id.
     */
    public enum Code {
        COLOR,
        RESOURCE
    }

    // A value that resolves as a resource id is treated as a resource, any other value as a color int.
    public static Code resolveValueType(Context ctx, int value) {
        // The TypedValue is only a sink: its contents are never read, and only whether getValue
        // throws decides the result.
        TypedValue typeValue = new TypedValue();
        try {
            // An id the Resources table does not know throws Resources.NotFoundException, which
            // the catch below turns into COLOR. The same int can therefore never be treated as
            // both kinds.
            ctx.getResources().getValue(value, typeValue, true);
            return Code.RESOURCE;
        } catch (Exception e) {
            return Code.COLOR;
        }
    }

    /**
     * Returns a ready ARGB int. A COLOR value comes back unchanged, and a RESOURCE id is looked up
     * with ContextCompat.getColor, which throws if the id exists but is not a color.
     */
    public static int resolveColor(Context ctx, int colorValue) {
        switch (resolveValueType(ctx, colorValue)) {
            case COLOR:
                return colorValue;
            case RESOURCE:
                return ContextCompat.getColor(ctx, colorValue);
        }
        // Not reached for the two enum constants; javac still needs a return after a switch with
        // no default.
        return colorValue;
    }

    /**
     * Returns an alpha level from 0 to 255 for a value that may be a color int, a drawable
     * resource or a color resource. Callers use it to decide how transparent a background is.
     */
    public static int resolveAlpha(Context ctx, int colorValue) {
        switch (resolveValueType(ctx, colorValue)) {
            case COLOR:
                // The shift is arithmetic, so the mask is needed: 0xFF000000 >> 24 is -1, and -1 &
                // 0xFF gives 255. For 0x80FF0000 the result is 0x80, which is 128.
                return (colorValue >> 24) & 0xFF;
            case RESOURCE:
                // A RESOURCE id is tried as a drawable first. Only when that yields null is it
                // read as a plain color further down.
                Drawable drawable = ContextCompat.getDrawable(ctx, colorValue);
                if (drawable != null) {
                    if (drawable instanceof ShapeDrawable) {
                        return ((ShapeDrawable) drawable).getPaint().getAlpha();
                    }

                    if (drawable instanceof GradientDrawable) {
                        // GradientDrawable.getColors() exists only from API 24, so older devices
                        // take the frame-background path below.
                        if (Build.VERSION.SDK_INT >= 24) {
                            // Stays 255 when the gradient reports no color array.
                            int drawableAlpha = 255;
                            int[] colors = ((GradientDrawable) drawable).getColors();
                            if (colors != null) {
                                int alphaSum = 0;
                                for (int i = 0; i < colors.length; i++) {
                                    switch (resolveValueType(ctx, colors[i])) {
                                        case RESOURCE:
                                            int color = ContextCompat.getColor(ctx, colors[i]);
                                            alphaSum += (color >> 24) & 0xFF;
                                            // falls through
                                        case COLOR:
                                            alphaSum += (colors[i] >> 24) & 0xFF;
                                            break;
                                    }
                                }

                                // Integer division truncates the average. For example, two COLOR
                                // stops with alphas 255 and 0 sum to 255, and 255 / 2 gives 127.
                                drawableAlpha = alphaSum / colors.length;
                            }
                            return drawableAlpha;
                        }

                        // Below API 24 the gradient cannot be inspected. Its alpha is taken from
                        // the frame background color, which already reflects forceWhiteBackground
                        // and forceOpaqueBackground.
                        int fallbackColor = getCustomBackgroundColor(ctx);
                        return (fallbackColor >> 24) & 0xFF;
                    }

                    if (drawable instanceof ColorDrawable) {
                        return ((ColorDrawable) drawable).getAlpha();
                    }

                    // Any other drawable type is reported as fully opaque.
                    return 255;
                } else {
                    int color = ContextCompat.getColor(ctx, colorValue);
                    return (color >> 24) & 0xFF;
                }
        }
        // Not reached for the two enum constants; it only satisfies the compiler.
        return 255;
    }

    /**
     * Scales the color's existing alpha rather than replacing it. For example, a color with alpha
     * 200 and a factor of 0.5f gives Math.round(100.0f), which is 100. RGB stays unchanged.
     */
    public static int withAlpha(int color, float alpha) {
        return Color.argb(
                Math.round(Color.alpha(color) * alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );
    }

    /**
     * Applies the feedback text color from whichever customization is active, resolving a resource
     * id to a color first.
     */
    public static void applyTextColor(TextView view) {
        int colorValue = (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).feedbackCustomization.textColor;
        switch (resolveValueType(view.getContext(), colorValue)) {
            case COLOR:
                view.setTextColor(colorValue);
                break;
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), colorValue));
                break;
        }
    }

    /**
     * Resolves the frame background color; forceWhiteBackground replaces the configured value with
     * Color.WHITE.
     */
    public static int getCustomBackgroundColor(Context context) {
        int colorValue = ZoomSDK.forceWhiteBackground ? Color.WHITE : ZoomSDK.currentCustomization.frameCustomization.backgroundColor;
        if (ZoomSDK.currentCustomization.forceOpaqueBackground) {
            // The value must be resolved before the alpha is stripped, because a resource id's
            // bits are not a color. For example, 0x40102030 becomes 0xFF102030.
            colorValue = resolveColor(context, colorValue);
            return Color.argb(255, Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue));
        }
        return resolveColor(context, colorValue);
    }

    /**
     * Paints the overlay background with one flat color. A resource id is read as a color value
     * here, never as a drawable.
     */
    public static void applyViewBackgroundColor(View view) {
        int colorValue = ZoomSDK.forceWhiteBackground ? Color.WHITE : ZoomSDK.currentCustomization.overlayCustomization.backgroundColor;
        switch (resolveValueType(view.getContext(), colorValue)) {
            case COLOR:
                view.setBackgroundColor(colorValue);
                break;
            case RESOURCE:
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorValue));
                break;
            default:
                // Not reached for the two enum constants.
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * Unlike applyViewBackgroundColor, a resource id goes through setBackgroundResource, so a
     * drawable resource such as a gradient is kept whole.
     */
    public static void applyViewBackgroundResource(View view) {
        int colorValue = ZoomSDK.forceWhiteBackground ? Color.WHITE : ZoomSDK.currentCustomization.frameCustomization.backgroundColor;
        switch (resolveValueType(view.getContext(), colorValue)) {
            case COLOR:
                view.setBackgroundColor(colorValue);
                break;
            case RESOURCE:
                view.setBackgroundResource(colorValue);
                break;
        }
    }

    public static void applyTextForegroundColor(TextView view) {
        int colorValue = (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).uploadCustomization.foregroundColor;
        switch (resolveValueType(view.getContext(), colorValue)) {
            case COLOR:
                view.setTextColor(colorValue);
                break;
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), colorValue));
                break;
        }
    }

    /**
     * Applies the upload backgroundColors, or white when forced, and always makes the result
     * opaque by way of setViewBackground.
     */
    public static void applyDefaultBackground(View view) {
        int colorValue = ZoomSDK.forceWhiteBackground ? Color.WHITE : ZoomSDK.currentCustomization.uploadCustomization.backgroundColors;
        setViewBackground(view, colorValue);
    }

    /**
     * Sets an always-opaque background. A COLOR value loses its alpha byte, and a RESOURCE is
     * loaded as a drawable whose alpha is forced to 255, or read as a color if no drawable loads.
     */
    public static void setViewBackground(View view, int colorValue) {
        switch (resolveValueType(view.getContext(), colorValue)) {
            case COLOR:
                view.setBackgroundColor(
                        Color.argb(255, Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue))
                );
                break;
            case RESOURCE:
                // This first getDrawable call is only a null check; the drawable actually used
                // comes from the second call.
                if (ContextCompat.getDrawable(view.getContext(), colorValue) != null) {
                    // mutate() gives this instance its own state, so the alpha and color changes
                    // below do not leak into other users of the same resource.
                    Drawable drawable = ContextCompat.getDrawable(view.getContext(), colorValue).mutate();
                    if (drawable instanceof ShapeDrawable) {
                        ((ShapeDrawable) drawable).getPaint().setAlpha(255);
                    } else if (drawable instanceof GradientDrawable) {
                        // Gradients are rebuilt stop by stop rather than given a single alpha,
                        // because each stop carries its own alpha byte.
                        drawable = applyGradientColors(view.getContext(), (GradientDrawable) drawable);
                    } else if (drawable instanceof ColorDrawable) {
                        ((ColorDrawable) drawable).setAlpha(255);
                    }
                    // Drawable types other than the three handled pass through with their own
                    // alpha.
                    view.setBackground(drawable);
                } else {
                    // No drawable loaded, so the id is read as a color and its alpha byte is
                    // dropped.
                    int color = ContextCompat.getColor(view.getContext(), colorValue);
                    view.setBackgroundColor(
                            Color.argb(255, Color.red(color), Color.green(color), Color.blue(color))
                    );
                }
                break;
        }
    }

    /**
     * Makes every color of the given gradient opaque and returns the same instance, changed in
     * place, so callers should pass a mutated drawable.
     */
    public static GradientDrawable applyGradientColors(Context context, GradientDrawable gradientDrawable) {
        if (Build.VERSION.SDK_INT >= 24) {
            // Any stop whose int looks up as a resource is replaced by that resource's color, with
            // its alpha forced to 255.
            int[] colors = gradientDrawable.getColors();
            if (colors != null) {
                for (int i = 0; i < colors.length; i++) {
                    switch (resolveValueType(context, colors[i])) {
                        case COLOR:
                            colors[i] = Color.argb(255, Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
                            break;
                        case RESOURCE:
                            int color = ContextCompat.getColor(context, colors[i]);
                            colors[i] = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
                            break;
                    }
                }
                // setColors is called again so the drawable picks up the rewritten array.
                gradientDrawable.setColors(colors);
            }
        } else {
            // Below API 24 the stops cannot be read, so the whole gradient becomes a solid, opaque
            // frame background color.
            int fallbackColor = getCustomBackgroundColor(context);
            gradientDrawable.setColor(Color.argb(255, Color.red(fallbackColor), Color.green(fallbackColor), Color.blue(fallbackColor)));
        }
        return gradientDrawable;
    }

    /**
     * Applies the guidance foreground color to text from whichever customization is active.
     */
    public static void applyForegroundTextColor(TextView view) {
        int colorValue = (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.foregroundColor;
        switch (resolveValueType(view.getContext(), colorValue)) {
            case COLOR:
                view.setTextColor(colorValue);
                break;
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), colorValue));
                break;
        }
    }

    /**
     * Applies the ID scan review screen's foreground color to text.
     */
    public static void applyReviewForegroundColor(TextView view) {
        int colorValue = (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).idScanCustomization.reviewScreenForegroundColor;
        switch (resolveValueType(view.getContext(), colorValue)) {
            case COLOR:
                view.setTextColor(colorValue);
                break;
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), colorValue));
                break;
        }
    }

    /**
     * Applies the ID scan capture screen's foreground color to text.
     */
    public static void applyCaptureForegroundColor(TextView view) {
        int colorValue = (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).idScanCustomization.captureScreenForegroundColor;
        switch (resolveValueType(view.getContext(), colorValue)) {
            case COLOR:
                view.setTextColor(colorValue);
                break;
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), colorValue));
                break;
        }
    }

    /**
     * Applies the capture screen's focus-message text color.
     */
    public static void applyCaptureFocusMessageColor(TextView view) {
        int colorValue = (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).idScanCustomization.captureScreenFocusMessageTextColor;
        switch (resolveValueType(view.getContext(), colorValue)) {
            case COLOR:
                view.setTextColor(colorValue);
                break;
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), colorValue));
                break;
        }
    }

    /**
     * Applies the ID scan selection screen's foreground color to text.
     */
    public static void applySelectionForegroundColor(TextView view) {
        int colorValue = (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).idScanCustomization.selectionScreenForegroundColor;
        switch (resolveValueType(view.getContext(), colorValue)) {
            case COLOR:
                view.setTextColor(colorValue);
                break;
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), colorValue));
                break;
        }
    }

    /**
     * Colors a button's drawable in place. The button's context only decides COLOR versus
     * RESOURCE, while the context parameter is used to resolve the id.
     */
    public static void applyButtonDrawableColor(Context context, Button button, Drawable drawable, int colorValue) {
        switch (resolveValueType(button.getContext(), colorValue)) {
            case COLOR:
                // Drawables that are not ShapeDrawable, GradientDrawable or ColorDrawable are left
                // unchanged in both branches.
                if (drawable instanceof ShapeDrawable) {
                    ((ShapeDrawable) drawable).getPaint().setColor(colorValue);
                } else if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setColor(colorValue);
                } else if (drawable instanceof ColorDrawable) {
                    ((ColorDrawable) drawable).setColor(colorValue);
                }
                break;
            case RESOURCE:
                if (drawable instanceof ShapeDrawable) {
                    ((ShapeDrawable) drawable).getPaint().setColor(resolveColor(context, colorValue));
                } else if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setColor(resolveColor(context, colorValue));
                } else if (drawable instanceof ColorDrawable) {
                    ((ColorDrawable) drawable).setColor(resolveColor(context, colorValue));
                }
                break;
        }
    }

    /**
     * Both drawables are cast to GradientDrawable without a check, so any other type throws
     * ClassCastException.
     */
    public static void applyProgressColors(ProgressBar progressBar, Drawable progress, Drawable background) {
        int colorValue = (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).uploadCustomization.uploadProgressFillColor;
        switch (resolveValueType(progressBar.getContext(), colorValue)) {
            case COLOR:
                ((GradientDrawable) progress).setColor(colorValue);
                // The background gets the fill color at half its alpha. For example, an opaque
                // fill (alpha 255) gives a background with alpha Math.round(127.5f), which is 128.
                colorValue = ZoomThemeHelper.withAlpha(colorValue, 0.5f);
                ((GradientDrawable) background).setColor(colorValue);
                break;
            case RESOURCE:
                ((GradientDrawable) progress).setColor(ContextCompat.getColor(progressBar.getContext(), colorValue));
                // The resource is resolved before halving, because withAlpha works on color bits
                // and not on an id.
                colorValue = ZoomThemeHelper.withAlpha(ContextCompat.getColor(progressBar.getContext(), colorValue), 0.5f);
                ((GradientDrawable) background).setColor(colorValue);
                break;
        }
    }

    /**
     * Sets the upload progress track color; like applyProgressColors, it requires a
     * GradientDrawable.
     */
    public static void applyProgressTrackColor(ProgressBar progressBar, Drawable drawableShape) {
        int colorValue = (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).uploadCustomization.uploadProgressTrackColor;
        switch (resolveValueType(progressBar.getContext(), colorValue)) {
            case COLOR:
                ((GradientDrawable) drawableShape).setColor(colorValue);
                break;
            case RESOURCE:
                ((GradientDrawable) drawableShape).setColor(ContextCompat.getColor(progressBar.getContext(), colorValue));
                break;
        }
    }

    /**
     * The SpinnerView only supplies the Context for resolving; the color itself goes to the
     * ProgressIndicator.
     */
    public static void applyActivityIndicatorColor(ProgressIndicator progressIndicator, SpinnerView indicatorView) {
        int colorValue = (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).uploadCustomization.activityIndicatorColor;
        switch (resolveValueType(indicatorView.getContext(), colorValue)) {
            case COLOR:
                progressIndicator.setColor(colorValue);
                break;
            case RESOURCE:
                progressIndicator.setColor(ContextCompat.getColor(indicatorView.getContext(), colorValue));
                break;
        }
    }

    /**
     * In the alternate customization, 0 means unset, so the current customization's image id is
     * used then.
     */
    public static int getCustomActivityIndicatorImage() {
        return (ZoomSDK.useAlternateCustomization() ? (ZoomSDK.alternateCustomization.uploadCustomization.customActivityIndicatorImage != 0 ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization) : ZoomSDK.currentCustomization).uploadCustomization.customActivityIndicatorImage;
    }

    /**
     * Picks the custom image id with the same rule: a 0 in the alternate customization falls back
     * to the current one.
     */
    public static int getCustomImage() {
        return (ZoomSDK.useAlternateCustomization() ? (ZoomSDK.alternateCustomization.imageCustomization.customImage != 0 ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization) : ZoomSDK.currentCustomization).imageCustomization.customImage;
    }

    /**
     * Returns an alpha level from 0 to 255, not a color. The result is 255 outright when
     * forceOpaqueBackground is set; otherwise it comes from resolveAlpha on the selection screen
     * background.
     */
    public static int getSelectionBackgroundColor(Context context) {
        if (ZoomSDK.currentCustomization.forceOpaqueBackground) {
            return 255;
        }
        int colorValue = ZoomSDK.forceWhiteBackground ? Color.WHITE : ZoomSDK.currentCustomization.idScanCustomization.selectionScreenBackgroundColors;

        return resolveAlpha(context, colorValue);
    }

    /**
     * Applies the selection screen background through setViewBackground, so it is always opaque
     * whatever alpha getSelectionBackgroundColor reports.
     */
    public static void applySelectionBackground(View view) {
        int colorValue = ZoomSDK.forceWhiteBackground ? Color.WHITE : ZoomSDK.currentCustomization.idScanCustomization.selectionScreenBackgroundColors;
        setViewBackground(view, colorValue);
    }

    /**
     * Returns an alpha level for the guidance background, using the same rules as
     * getSelectionBackgroundColor.
     */
    public static int getBackgroundColor(Context context) {
        if (ZoomSDK.currentCustomization.forceOpaqueBackground) {
            return 255;
        }
        int colorValue = ZoomSDK.forceWhiteBackground ? Color.WHITE : ZoomSDK.currentCustomization.guidanceCustomization.backgroundColors;

        return resolveAlpha(context, colorValue);
    }

    /**
     * Recolors a text view's background drawable in place. The text view's context picks the
     * branch, and the context parameter resolves the id.
     */
    public static void applyTextBackgroundColor(Context context, TextView textView, Drawable backgroundDrawable, int colorValue) {
        switch (resolveValueType(textView.getContext(), colorValue)) {
            case COLOR:
                if (backgroundDrawable instanceof ShapeDrawable) {
                    ((ShapeDrawable) backgroundDrawable).getPaint().setColor(colorValue);
                } else if (backgroundDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) backgroundDrawable).setColor(colorValue);
                } else if (backgroundDrawable instanceof ColorDrawable) {
                    ((ColorDrawable) backgroundDrawable).setColor(colorValue);
                }
                break;
            case RESOURCE:
                if (backgroundDrawable instanceof ShapeDrawable) {
                    ((ShapeDrawable) backgroundDrawable).getPaint().setColor(ContextCompat.getColor(context, colorValue));
                } else if (backgroundDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) backgroundDrawable).setColor(ContextCompat.getColor(context, colorValue));
                } else if (backgroundDrawable instanceof ColorDrawable) {
                    ((ColorDrawable) backgroundDrawable).setColor(ContextCompat.getColor(context, colorValue));
                }
                break;
        }
    }

    /**
     * Returns the ID scan capture screen background as a resolved color, or white when forced. Its
     * alpha is kept.
     */
    public static int getCaptureBackgroundColor(Context context) {
        return resolveColor(context, ZoomSDK.forceWhiteBackground ? Color.WHITE : ZoomSDK.currentCustomization.idScanCustomization.captureScreenBackgroundColor);
    }

    /**
     * Returns the review text background corner radius in pixels, with -1 meaning the default of
     * 6.
     */
    public static int getReviewTextBackgroundCornerRadius() {
        int reviewTextBackgroundCornerRadius = ZoomSDK.currentCustomization.idScanCustomization.reviewScreenTextBackgroundCornerRadius;
        reviewTextBackgroundCornerRadius = reviewTextBackgroundCornerRadius == -1 ? 6 : reviewTextBackgroundCornerRadius;
        // The screen aspect ratio is divided by 16/9, so a screen at exactly 16:9 adds a factor of
        // 1.
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        // The radius is scaled by screen width over dpToPx(340) and by the aspect factor, then
        // rounded. For example, with a combined factor of 1.2, 6 becomes Math.round(7.2f), which
        // is 7.
        return Math.round(
                (float) reviewTextBackgroundCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        );
    }

    /**
     * Returns the capture text background corner radius, with -1 meaning 6 and the same scaling as
     * the review radius.
     */
    public static int getCaptureTextBackgroundCornerRadius() {
        int captureTextBackgroundCornerRadius = ZoomSDK.currentCustomization.idScanCustomization.captureScreenTextBackgroundCornerRadius;
        captureTextBackgroundCornerRadius = captureTextBackgroundCornerRadius == -1 ? 6 : captureTextBackgroundCornerRadius;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        return Math.round(
                (float) captureTextBackgroundCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        );
    }

    /**
     * Returns the capture text border width in pixels, with -1 meaning 0, so no border is drawn by
     * default.
     */
    public static int getCaptureTextBackgroundBorderWidth() {
        int captureTextBackgroundStrokeWidth = ZoomSDK.currentCustomization.idScanCustomization.captureScreenTextBackgroundBorderWidth;
        captureTextBackgroundStrokeWidth = captureTextBackgroundStrokeWidth == -1 ? 0 : captureTextBackgroundStrokeWidth;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        // A non-zero width never rounds down to nothing. For example, 1 with a factor of 0.4
        // rounds to 0, and Math.max lifts it back to 1. A 0 width stays 0.
        return Math.max(captureTextBackgroundStrokeWidth != 0 ? 1 : 0, Math.round(
                (float) captureTextBackgroundStrokeWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        ));
    }

    /**
     * Returns the review text border width, with the same -1 default and 1-pixel minimum as the
     * capture border.
     */
    public static int getReviewTextBackgroundBorderWidth() {
        int reviewTextBackgroundStrokeWidth = ZoomSDK.currentCustomization.idScanCustomization.reviewScreenTextBackgroundBorderWidth;
        reviewTextBackgroundStrokeWidth = reviewTextBackgroundStrokeWidth == -1 ? 0 : reviewTextBackgroundStrokeWidth;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        return Math.max(reviewTextBackgroundStrokeWidth != 0 ? 1 : 0, Math.round(
                (float) reviewTextBackgroundStrokeWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        ));
    }

    /**
     * Returns the capture frame stroke color from whichever customization is active, resolved to
     * ARGB.
     */
    public static int getCaptureFrameStrokeColor(Context context) {
        return resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).idScanCustomization.captureFrameStrokeColor);
    }

    /**
     * Unlike applyViewBackgroundColor, a resource id is set as a background resource, so drawable
     * resources are kept; a COLOR value keeps its alpha.
     */
    public static void applyGuidanceBackground(View view) {
        int colorValue = ZoomSDK.forceWhiteBackground ? Color.WHITE : ZoomSDK.currentCustomization.guidanceCustomization.backgroundColors;
        switch (resolveValueType(view.getContext(), colorValue)) {
            case COLOR:
                view.setBackgroundColor(colorValue);
                break;
            case RESOURCE:
                view.setBackgroundResource(colorValue);
                break;
            default:
                view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * A RESOURCE value is loaded as a drawable, not read as a color, and a COLOR value keeps its
     * alpha.
     */
    public static void applyButtonBackground(Button button, int colorValue) {
        switch (resolveValueType(button.getContext(), colorValue)) {
            case COLOR:
                button.setBackgroundColor(colorValue);
                break;
            case RESOURCE:
                button.setBackground(ContextCompat.getDrawable(button.getContext(), colorValue));
                break;
        }
    }

    /**
     * Returns the ready screen text background radius, with -1 meaning 6 and the shared
     * screen-based scaling.
     */
    public static int getReadyTextBackgroundCornerRadius() {
        ZoomGuidanceCustomization guidanceCustomization = ZoomSDK.currentCustomization.guidanceCustomization;

        int readyTextBackgroundCornerRadius = guidanceCustomization.readyScreenTextBackgroundCornerRadius == -1 ? 6 : guidanceCustomization.readyScreenTextBackgroundCornerRadius;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        return Math.round(
                (float) readyTextBackgroundCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        );
    }

    /**
     * Returns the guidance button corner radius, with -1 meaning 8 and the shared scaling.
     */
    public static int getGuidanceButtonCornerRadius() {
        ZoomGuidanceCustomization guidanceCustomization = ZoomSDK.currentCustomization.guidanceCustomization;

        int guidanceButtonCornerRadius = guidanceCustomization.buttonCornerRadius == -1 ? 8 : guidanceCustomization.buttonCornerRadius;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        return Math.round(
                (float) guidanceButtonCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        );
    }

    /**
     * Returns the guidance button border width, with -1 meaning 0.
     */
    public static int getGuidanceButtonBorderWidth() {
        ZoomGuidanceCustomization guidanceCustomization = ZoomSDK.currentCustomization.guidanceCustomization;

        int guidanceButtonBorderWidth = guidanceCustomization.buttonBorderWidth == -1 ? 0 : guidanceCustomization.buttonBorderWidth;
        // scaled to the screen width and aspect ratio; a non-zero width stays at least 1px
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        return Math.max(guidanceButtonBorderWidth != 0 ? 1 : 0, Math.round(
                (float) guidanceButtonBorderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        ));
    }

    /**
     * Returns the ID scan button corner radius, with -1 meaning 8 and the same scaling as the
     * guidance button.
     */
    public static int getIdScanButtonCornerRadius() {
        int idScanButtonCornerRadius = ZoomSDK.currentCustomization.idScanCustomization.buttonCornerRadius;
        idScanButtonCornerRadius = idScanButtonCornerRadius == -1 ? 8 : idScanButtonCornerRadius;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        return Math.round(
                (float) idScanButtonCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        );
    }

    /**
     * Returns the ID scan button border width, with -1 meaning 0 and a minimum of 1 pixel when
     * non-zero.
     */
    public static int getIdScanButtonBorderWidth() {
        int idScanButtonBorderWidth = ZoomSDK.currentCustomization.idScanCustomization.buttonBorderWidth;
        idScanButtonBorderWidth = idScanButtonBorderWidth == -1 ? 0 : idScanButtonBorderWidth;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        return Math.max(idScanButtonBorderWidth != 0 ? 1 : 0, Math.round(
                (float) idScanButtonBorderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        ));
    }

    /**
     * Sets stroke and corner radius only on a GradientDrawable; other drawable types are left as
     * they are. The width and radius are used as given, so callers pass already-scaled pixel
     * values.
     */
    public static void applyButtonStrokeAndRadius(Context context, Button button, Drawable buttonShape, int strokeColor, int borderWidth, double buttonCornerRadius) {
        switch (resolveValueType(button.getContext(), strokeColor)) {
            case COLOR:
                if (buttonShape instanceof GradientDrawable) {
                    ((GradientDrawable) buttonShape).setStroke(borderWidth, strokeColor);
                    ((GradientDrawable) buttonShape).setCornerRadius((float) buttonCornerRadius);
                }
                break;
            case RESOURCE:
                if (buttonShape instanceof GradientDrawable) {
                    ((GradientDrawable) buttonShape).setStroke(borderWidth, ContextCompat.getColor(context, strokeColor));
                    ((GradientDrawable) buttonShape).setCornerRadius((float) buttonCornerRadius);
                }
                break;
        }
    }

    /**
     * Sets a solid fill on a GradientDrawable; any other drawable is ignored. The context both
     * classifies and resolves the value.
     */
    public static void applyGradientColor(Context context, Drawable gradientDrawable, int colorValue) {
        switch (resolveValueType(context, colorValue)) {
            case COLOR:
                if (gradientDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) gradientDrawable).setColor(colorValue);
                }
                break;
            case RESOURCE:
                if (gradientDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) gradientDrawable).setColor(ContextCompat.getColor(context, colorValue));
                }
                break;
        }
    }

    /**
     * Returns the ready screen oval fill color from whichever customization is active.
     */
    public static int getReadyOvalFillColor(Context context) {
        return resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.readyScreenOvalFillColor);
    }

    /**
     * Builds the feedback size in pixels. A null customized size gets a height of 60 and a width
     * derived from the screen; otherwise both fields come from it.
     */
    public static ZoomSize getZoomSize() {
        ZoomSize zoomSize = ZoomSDK.currentCustomization.feedbackCustomization.size;

        int height = zoomSize == null ? 60 : zoomSize.height;
        int width;
        if (zoomSize == null) {
            float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
            // The default width is AppUtils.getWidthScale of the screen width minus 40 units
            // scaled by the shared screen factor, then rounded.
            width = Math.round(AppUtils.getWidthScale(Resources.getSystem().getDisplayMetrics().widthPixels)
                    - Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio * 40.0f);
        } else {
            width = zoomSize.width;
        }

        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        // The height is always scaled, even when it came from an explicit size, while an explicit
        // width is used as it stands.
        height = Math.round(
                (float) height * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        );

        return new ZoomSize(width, height);
    }

    /**
     * Picks the ideal-position image id in order: images.idealZoomImage, then
     * retryScreenIdealZoomImage, then a drawable named zoom_ideal, then the built-in image.
     */
    public static int getIdealZoomImage(Context context) {
        int idealImage;
        // Only the current customization decides which branch is taken; the alternate one is
        // consulted inside a branch, and only when its own value is non-zero.
        if (ZoomSDK.currentCustomization.guidanceCustomization.images.idealZoomImage != 0) {
            idealImage = (ZoomSDK.useAlternateCustomization() ? (ZoomSDK.alternateCustomization.guidanceCustomization.images.idealZoomImage != 0 ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization) : ZoomSDK.currentCustomization).guidanceCustomization.images.idealZoomImage;
        } else if (ZoomSDK.currentCustomization.guidanceCustomization.retryScreenIdealZoomImage != 0) {
            idealImage = (ZoomSDK.useAlternateCustomization() ? (ZoomSDK.alternateCustomization.guidanceCustomization.retryScreenIdealZoomImage != 0 ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization) : ZoomSDK.currentCustomization).guidanceCustomization.retryScreenIdealZoomImage;
        } else {
            final int INTERNAL_IDEAL = R.drawable.zoom_internal_ideal;
            // Looks up a zoom_ideal drawable in the host app's package; getIdentifier returns 0
            // when there is none, so the built-in drawable is used.
            idealImage = context.getResources().getIdentifier("zoom_ideal", "drawable", context.getPackageName());
            idealImage = idealImage == 0 ? INTERNAL_IDEAL : idealImage;
        }
        return idealImage;
    }

    /**
     * Reads only the current customization. A non-zero images.cameraPermissionsScreenImage wins
     * over the flat cameraPermissionsScreenImage field.
     */
    public static int getCameraPermissionsImage(Context context) {
        ZoomGuidanceCustomization guidanceCustomization = ZoomSDK.currentCustomization.guidanceCustomization;
        int cameraPermissionsImage = guidanceCustomization.images.cameraPermissionsScreenImage != 0 ? guidanceCustomization.images.cameraPermissionsScreenImage : guidanceCustomization.cameraPermissionsScreenImage;
        if (cameraPermissionsImage == 0) {
            final int INTERNAL_CAMERA = R.drawable.zoom_internal_camera;
            // A zoom_camera drawable in the host app replaces the built-in image when no
            // customization value is set.
            cameraPermissionsImage = context.getResources().getIdentifier("zoom_camera", "drawable", context.getPackageName());
            cameraPermissionsImage = cameraPermissionsImage == 0 ? INTERNAL_CAMERA : cameraPermissionsImage;
        }
        return cameraPermissionsImage;
    }

    /**
     * Returns the oval stroke width, with -1 meaning 6 and a minimum of 1 pixel when non-zero.
     */
    public static int getStrokeWidth() {
        int ovalStrokeWidth = ZoomSDK.currentCustomization.ovalCustomization.strokeWidth;
        ovalStrokeWidth = ovalStrokeWidth == -1 ? 6 : ovalStrokeWidth;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        return Math.max(ovalStrokeWidth != 0 ? 1 : 0, Math.round(
                (float) ovalStrokeWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        ));
    }

    /**
     * The color comes from the active customization, but forceOpaqueOvalStroke is always read from
     * the current one.
     */
    public static int getStrokeColor(Context context) {
        int colorValue = (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).ovalCustomization.strokeColor;
        if (ZoomSDK.currentCustomization.forceOpaqueOvalStroke) {
            int color = resolveColor(context, colorValue);
            return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
        }
        return resolveColor(context, colorValue);
    }

    /**
     * Builds the feedback background. A COLOR value fills a new GradientDrawable, a gradient
     * resource is used as the drawable itself, and any other resource is read as a color.
     */
    public static GradientDrawable createGradientBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        int color = (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).feedbackCustomization.backgroundColors;
        switch (resolveValueType(context, color)) {
            case COLOR:
                drawable.setColor(color);
                break;
            case RESOURCE:
                if (ContextCompat.getDrawable(context, color) instanceof GradientDrawable) {
                    // This replaces the locally created drawable, so the corner radius below is
                    // set on the loaded resource drawable.
                    drawable = (GradientDrawable) ContextCompat.getDrawable(context, color);
                } else {
                    drawable.setColor(ContextCompat.getColor(context, color));
                }
                break;
        }

        int overlayCornerRadius = ZoomSDK.currentCustomization.feedbackCustomization.cornerRadius;
        // A radius of -1 means the default of 3.
        overlayCornerRadius = overlayCornerRadius != -1 ? overlayCornerRadius : 3;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        overlayCornerRadius = Math.round((float) overlayCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio));
        // The scaled radius is multiplied by frame sizeRatio, truncated to int and converted from
        // dp. For example, 3 with a sizeRatio of 1.5 gives (int) 4.5, so dpToPx(4).
        drawable.setCornerRadius(AppUtils.dpToPx((int) ((overlayCornerRadius) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio)));
        return drawable;
    }

    /**
     * A resolved color of 0, which is fully transparent black, falls back to the guidance
     * foreground color.
     */
    public static int getReadyHeaderTextColor(Context context) {
        int color = resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.readyScreenHeaderTextColor);
        return color == 0 ? resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.foregroundColor) : color;
    }

    /**
     * Falls back to the guidance foreground color when the ready subtext color resolves to 0.
     */
    public static int getReadySubtextTextColor(Context context) {
        int color = resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.readyScreenSubtextTextColor);
        return color == 0 ? resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.foregroundColor) : color;
    }

    /**
     * Falls back to the guidance foreground color when the retry header color resolves to 0.
     */
    public static int getRetryHeaderTextColor(Context context) {
        int color = resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.retryScreenHeaderTextColor);
        return color == 0 ? resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.foregroundColor) : color;
    }

    /**
     * Falls back to the guidance foreground color when the retry subtext color resolves to 0.
     */
    public static int getRetrySubtextTextColor(Context context) {
        int color = resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.retryScreenSubtextTextColor);
        return color == 0 ? resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.foregroundColor) : color;
    }

    /**
     * Returns the guidance background as an opaque drawable instead of applying it, using the same
     * rules as setViewBackground.
     */
    public static Drawable getBackgroundDrawable(Context context) {
        int colorValue = ZoomSDK.forceWhiteBackground ? Color.WHITE : ZoomSDK.currentCustomization.guidanceCustomization.backgroundColors;

        switch (resolveValueType(context, colorValue)) {
            case COLOR:
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(
                        Color.argb(255, Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue))
                );
                return gradientDrawable;
            case RESOURCE:
                // The first getDrawable call only tests for null; the second call supplies the
                // drawable that is mutated and returned.
                if (ContextCompat.getDrawable(context, colorValue) != null) {
                    Drawable drawable = ContextCompat.getDrawable(context, colorValue).mutate();
                    if (drawable instanceof ShapeDrawable) {
                        ((ShapeDrawable) drawable).getPaint().setAlpha(255);
                        return drawable;
                    }

                    if (drawable instanceof GradientDrawable) {
                        return applyGradientColors(context, (GradientDrawable) drawable);
                    }

                    if (drawable instanceof ColorDrawable) {
                        ((ColorDrawable) drawable).setAlpha(255);
                        return drawable;
                    }
                    // Drawables of other types are returned mutated but otherwise unchanged.
                    return drawable;
                } else {
                    // This reuses the variable declared in the COLOR case, which is legal because
                    // both cases share the switch's scope.
                    gradientDrawable = new GradientDrawable();

                    int color = ContextCompat.getColor(context, colorValue);
                    gradientDrawable.setColor(
                            Color.argb(255, Color.red(color), Color.green(color), Color.blue(color))
                    );
                    return gradientDrawable;
                }
        }

        // Not reached for the two enum constants.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(
                Color.argb(255, Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue))
        );
        return gradientDrawable;
    }

    /**
     * Returns the frame border width, with -1 meaning 2 and a minimum of 1 pixel when non-zero.
     */
    public static int getBorderWidth() {
        int frameBorderWidth = ZoomSDK.currentCustomization.frameCustomization.borderWidth;
        frameBorderWidth = frameBorderWidth == -1 ? 2 : frameBorderWidth;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        return Math.max(frameBorderWidth != 0 ? 1 : 0, Math.round(
                (float) frameBorderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        ));
    }

    /**
     * Returns 0 below API 21, with no rounding applied; otherwise -1 means the default of 10.
     */
    public static int getRetryImageCornerRadius() {
        if (Build.VERSION.SDK_INT < 21) {
            return 0;
        }

        ZoomGuidanceCustomization guidanceCustomization = ZoomSDK.currentCustomization.guidanceCustomization;

        int retryImageCornerRadius = guidanceCustomization.retryScreenImageCornerRadius == -1 ? 10 : guidanceCustomization.retryScreenImageCornerRadius;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        return Math.round(
                (float) retryImageCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        );
    }

    /**
     * Returns the retry image border color from whichever customization is active.
     */
    public static int getRetryImageBorderColor(Context context) {
        return resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.retryScreenImageBorderColor);
    }

    /**
     * Returns the retry image border width, with -1 meaning 1 and a minimum of 1 pixel when
     * non-zero.
     */
    public static int getRetryImageBorderWidth() {
        ZoomGuidanceCustomization guidanceCustomization = ZoomSDK.currentCustomization.guidanceCustomization;

        int retryImageBorderWidth = guidanceCustomization.retryScreenImageBorderWidth == -1 ? 1 : guidanceCustomization.retryScreenImageBorderWidth;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        return Math.max(retryImageBorderWidth != 0 ? 1 : 0, Math.round(
                (float) retryImageBorderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        ));
    }

    /**
     * Returns the retry screen oval stroke color from whichever customization is active.
     */
    public static int getRetryOvalStrokeColor(Context context) {
        return resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.retryScreenOvalStrokeColor);
    }

    /**
     * A 0 in the alternate customization falls back to the current one's torch image id.
     */
    public static int getInactiveTorchButtonImage() {
        return (ZoomSDK.useAlternateCustomization() ? (ZoomSDK.alternateCustomization.idScanCustomization.inactiveTorchButtonImage != 0 ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization) : ZoomSDK.currentCustomization).idScanCustomization.inactiveTorchButtonImage;
    }

    /**
     * SRC_IN tints the drawable: its pixels take the foreground color while keeping their own
     * alpha, so the image's shape stays.
     */
    public static void applyForegroundColorFilter(Context context, Drawable cameraImage) {
        cameraImage.setColorFilter(
                resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.foregroundColor), PorterDuff.Mode.SRC_IN
        );
    }

    /**
     * Returns the frame border color from whichever customization is active.
     */
    public static int getBorderColor(Context context) {
        return resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).frameCustomization.borderColor);
    }

    /**
     * An empty slideshow array in the alternate customization falls back to the current one's
     * array, which is returned as the same reference.
     */
    public static int[] getRetrySlideshowImages() {
        return (ZoomSDK.useAlternateCustomization() ? (ZoomSDK.alternateCustomization.guidanceCustomization.retryScreenSlideshowImages.length != 0 ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization) : ZoomSDK.currentCustomization).guidanceCustomization.retryScreenSlideshowImages;
    }

    /**
     * Returns the progress stroke width, with -1 meaning 6 and a minimum of 1 pixel when non-zero.
     */
    public static int getProgressStrokeWidth() {
        int progressStrokeWidth = ZoomSDK.currentCustomization.ovalCustomization.progressStrokeWidth;
        progressStrokeWidth = progressStrokeWidth == -1 ? 6 : progressStrokeWidth;
        float screenAspectRatio = ScreenUtils.getScreenAspectRatio() / (16f / 9f);
        return Math.max(progressStrokeWidth != 0 ? 1 : 0, Math.round(
                (float) progressStrokeWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * screenAspectRatio)
        ));
    }

    /**
     * Same as applyButtonStrokeAndRadius, but the text view's context picks the branch.
     */
    public static void applyStrokeAndRadius(Context context, TextView textView, Drawable buttonShape, int strokeColor, int borderWidth, double buttonCornerRadius) {
        switch (resolveValueType(textView.getContext(), strokeColor)) {
            case COLOR:
                if (buttonShape instanceof GradientDrawable) {
                    ((GradientDrawable) buttonShape).setStroke(borderWidth, strokeColor);
                    ((GradientDrawable) buttonShape).setCornerRadius((float) buttonCornerRadius);
                }
                break;
            case RESOURCE:
                if (buttonShape instanceof GradientDrawable) {
                    ((GradientDrawable) buttonShape).setStroke(borderWidth, ContextCompat.getColor(context, strokeColor));
                    ((GradientDrawable) buttonShape).setCornerRadius((float) buttonCornerRadius);
                }
                break;
        }
    }

    /**
     * A 0 in the alternate customization falls back to the current one's branding image id.
     */
    public static int getSelectionBrandingImage() {
        return (ZoomSDK.useAlternateCustomization() ? (ZoomSDK.alternateCustomization.idScanCustomization.selectionScreenBrandingImage != 0 ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization) : ZoomSDK.currentCustomization).idScanCustomization.selectionScreenBrandingImage;
    }

    public static void setHtmlText(TextView view, String text) {
        // On every API level newlines are turned into <br /> so they survive HTML parsing. A null
        // text throws.
        if (Build.VERSION.SDK_INT >= 24) {
            // The mode flag only exists from API 24. Below that, the single-argument fromHtml is
            // the available form.
            view.setText(Html.fromHtml(
                    text.replace("\n", "<br />"), Html.FROM_HTML_MODE_COMPACT
            ));
        } else {
            view.setText(Html.fromHtml(text.replace("\n", "<br />")));
        }
    }
}
