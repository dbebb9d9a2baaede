/*
 * Collects stateless static helpers for display measurements, the soft keyboard, connectivity,
 * view styling, document types and transaction number checks. Most methods work only on their
 * arguments and platform services. The exceptions are setCornerRadiusFromBackground, which reads
 * the quality value from AppConfig, and transactionNumberInvalid, which reads the orchestrator's
 * interceptor list and the static environment table.
 */
package de.valvidex.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.store.FontCache;

import java.util.Map;

/**
 * Utility methods for the IDnow SDK.
 */
public class IDnowCommonUtils {

    public static boolean isBelowMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 2.625 is 7.875 and becomes 8 px.
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }

    public static float getScreenAspectRatio(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bars. The result is height over width, so 1080 x 2340
        // gives about 2.17.
        display.getRealSize(size);
        return (float) size.y / (float) size.x;
    }

    public static void showKeyboard(Context context, View targetView) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = null;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        // Returns false when there is no connectivity service or no active network, not only when
        // the network is disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void setFont(Context context, TextView textView, String fontPath) {
        Typeface font = FontCache.loadTypeface(context, fontPath);
        // A null typeface from the cache leaves the view's current font in place.
        if (font != null) {
            textView.setTypeface(font);
        }
    }

    @SuppressLint("RestrictedApi")
    public static void setButtonTint(Button button, ColorStateList tint) {
        // On API 21 exactly, an AppCompatButton gets its support tint list; every other case goes
        // through ViewCompat.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

    public static boolean isPaperDocument(DocumentType docType) {
        // A null document type counts as not paper; only the three paper variants return true.
        boolean paper = false;
        if (docType != null) {
            paper = docType.equals(DocumentType.DRIVERS_LICENSE_PAPER)
                    || docType.equals(DocumentType.IDCARD_PAPER)
                    || docType.equals(DocumentType.RESIDENCE_PERMIT_PAPER);
        }
        return paper;
    }

    public static void setCornerRadiusFromBackground(Context context, View view) {
        // Assumes the background is a StateListDrawable whose first two children are
        // GradientDrawables. Any other drawable fails the casts with ClassCastException.
        StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState =
                (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
        if (drawableContainerState.getChildren().length >= 2) {
            GradientDrawable normalDrawable =
                    (GradientDrawable) drawableContainerState.getChildren()[0];
            GradientDrawable pressedDrawable =
                    (GradientDrawable) drawableContainerState.getChildren()[1];
            if (pressedDrawable != null && normalDrawable != null) {
                // Both states get the same radius, the quality value converted to px. Unset
                // quality gives 25 dp, which is 50 px at density 2.
                pressedDrawable.setCornerRadius(
                        dpToPx(context, AppConfig.getInstance().getQuality()));
                normalDrawable.setCornerRadius(
                        dpToPx(context, AppConfig.getInstance().getQuality()));
            }
        }
    }

    @Keep
    public static boolean transactionNumberInvalid(String transactionNumber) {
        boolean invalid = UiHelper.isNull(transactionNumber) || transactionNumber.isEmpty();
        if (invalid) {
            return true;
        }

        // Strips every character that is not a letter, digit or hyphen before matching, so "ab_12
        // 3" is tested as "ab123".
        transactionNumber = transactionNumber.replaceAll("[^a-zA-Z0-9-]+", "");

        // A non-empty interceptor list replaces the built-in environments entirely. The number is
        // then valid only if one interceptor pattern matches the whole string.
        if (!IDnowOrchestrator.config.interceptors.isEmpty()) {
            for (ServerEnvironment environment : IDnowOrchestrator.config.interceptors) {
                if (environment.pattern.matcher(transactionNumber).matches()) {
                    return false;
                }
            }
            return true;
        }

        // Otherwise, any environment whose pattern fully matches makes the number valid; if none
        // matches, it stays invalid.
        for (Map.Entry<ServerEnvironment.Environment, ServerEnvironment> entry
                : ServerEnvironment.environments.entrySet()) {
            if (entry.getValue().pattern.matcher(transactionNumber).matches()) {
                return false;
            }
        }
        return true;
    }
}
