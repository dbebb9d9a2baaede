/*
 * Static UI helpers: null and blank checks, and loading Lottie animations from a sanitized remote
 * path with a bundled resource as fallback. They also rotate NV21 camera bytes and swap fragments
 * tagged by their class name. enqueueCall sends Retrofit calls only when the network is available,
 * reading a static application context from the orchestrator.
 */
package de.valvidex.core.data.easyrs;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.PathSanitizer;
import de.valvidex.core.network.ResponseCallback;
import de.valvidex.core.network.ResultCallback;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.SolidColorFilterValue;
import de.valvidex.core.util.SolidColorFilterValueAlt;
import de.valvidex.render.IdRes;

import java.util.Collection;
import java.util.List;

import retrofit2.Call;

public class UiHelper {

    public static String pathPrefix;
    public static String fallbackPath;

    public static <T> boolean isNull(T input) {
        return input == null;
    }

    /**
     * A path that is null, empty or only whitespace after sanitizing falls back to the bundled
     * resource resId. Either way, playback starts at once.
     */
    public static void setLottieAnimation(LottieAnimationView view, String pathSuffix, int resId) {
        String resPath = PathSanitizer.sanitize(pathSuffix);

        if (UiHelper.isNotBlank(resPath)) {
            view.setAnimationFromUrl(resPath, null);
        } else {
            view.setAnimation(resId);
        }

        view.playAnimation();
    }

    public static <T> boolean isNotNull(T input) {
        return !isNull(input);
    }

    /**
     * id is used as a color. On the remote path it tints every layer through the "**" key path and
     * plays. On the fallback path the view shows resId as a static image tinted with SRC_IN, and
     * no animation starts.
     */
    public static void setTintedLottieAnimation(LottieAnimationView view, String pathSuffix, int resId, int id) {
        String resPath = PathSanitizer.sanitize(pathSuffix);

        if (UiHelper.isNotBlank(resPath)) {
            view.setAnimationFromUrl(resPath, null);
            view.addValueCallback(new KeyPath(new String[] { "**" }), LottieProperty.COLOR_FILTER, new SolidColorFilterValue(id));
            view.playAnimation();
        } else {
            view.setColorFilter(id, PorterDuff.Mode.SRC_IN);
            view.setImageResource(resId);
        }
    }

    /**
     * Returns 0 for both a null list and an empty one.
     */
    public static <T> int sizeOf(List<T> list) {
        if (UiHelper.isNullOrEmpty(list)) {
            return 0;
        } else {
            return list.size();
        }
    }

    // True if the input contains at least one non-whitespace character
    public static boolean isNotBlank(CharSequence input) {
        // null, an empty string and all-whitespace text all give false.
        if (input != null) {
            int sLength = input.length();
            for (int i = 0; i < sLength; i++) {
                if (!Character.isWhitespace(input.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T> boolean isNullOrEmpty(Collection<T> input) {
        return isNull(input) || input.isEmpty();
    }

    /**
     * Colors only the layers under the given path, matched by the "**" beneath it.
     */
    public static void setLottieColor(LottieAnimationView view, String path, int color) {
        view.addValueCallback(new KeyPath(path, "**"), LottieProperty.COLOR_FILTER, new SolidColorFilterValueAlt(color));
    }

    /**
     * Rotate an NV21 format image by a multiple of 90 degrees.
     *
     * @param input       - image data as a byte array
     * @param imageWidth  - width of the original image
     * @param imageHeight - height of the original image
     * @param rotation    - rotation in degrees (0, 90, 180, 270)
     * @return rotated image
     */
    public static byte[] rotateNv21(byte[] input, int imageWidth, int imageHeight, int rotation) {
        // Rotation 0 returns the same array, not a copy. Any other value must be 90, 180 or 270,
        // or the method throws.
        if(rotation == 0){
            return input;
        }
        if(rotation % 90 != 0 || rotation < 0 || rotation > 270) {
            throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
        }

        // NV21 holds width times height luma bytes followed by one interleaved chroma pair per 2
        // by 2 block, so the output has the same length as the input.
        final byte[]  output      = new byte[input.length];
        final int     frameSize   = imageWidth * imageHeight;
        // swap exchanges the axes for 90 and 270. xflip mirrors columns for 90 and 180, since 270
        // % 270 is 0. yflip mirrors rows for 180 and 270. Together they turn the image clockwise.
        final boolean swap        = rotation % 180 != 0;
        final boolean xflip       = rotation % 270 != 0;
        final boolean yflip       = rotation >=  180;

        for (int j = 0; j < imageHeight; j++) {
            for (int i = 0; i < imageWidth; i++) {
                final int yIn = j * imageWidth + i;
                // Halving the row and clearing the low bit of the column gives all four pixels of
                // a 2 by 2 block the same chroma pair.
                final int uIn = frameSize + (j >> 1) * imageWidth + (i & ~1);
                final int vIn = uIn       + 1;

                final int wOut     = swap  ? imageHeight : imageWidth;
                final int hOut     = swap  ? imageWidth  : imageHeight;
                final int iSwapped = swap  ? j : i;
                final int jSwapped = swap  ? i : j;
                final int iOut     = xflip ? wOut - iSwapped - 1 : iSwapped;
                // Example: rotating a 4 by 2 image by 90 sends pixel i 3, j 0 to iOut 1, jOut 3,
                // so yOut is 3 * 2 + 1 = 7 in the 2-wide output.
                final int jOut     = yflip ? hOut - jSwapped - 1 : jSwapped;

                final int yOut = jOut * wOut + iOut;
                final int uOut = frameSize + (jOut >> 1) * wOut + (iOut & ~1);
                final int vOut = uOut + 1;

                output[yOut] = (byte)(0xff & input[yIn]);
                output[uOut] = (byte)(0xff & input[uIn]);
                output[vOut] = (byte)(0xff & input[vIn]);
            }
        }
        return output;
    }

    /**
     * Uses the same loading rule as setLottieAnimation, but leaves starting playback to the
     * caller.
     */
    public static void setLottieAnimationNoPlay(LottieAnimationView view, String pathSuffix, int resId) {
        String resPath = PathSanitizer.sanitize(pathSuffix);

        if (UiHelper.isNotBlank(resPath)) {
            view.setAnimationFromUrl(resPath, null);
        } else {
            view.setAnimation(resId);
        }
    }

    public static void showFragment(NetworkAwareActivity activity, int containerId, Class<? extends Fragment> target, Bundle bundleArguments, boolean addToBackStack, int enterAnim, int exitAnim) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The simple class name serves as the fragment tag, so an existing fragment of this class
        // is found and reused instead of creating another.
        String name = target.getSimpleName();

        Fragment fragment = fm.findFragmentByTag(name);
        if (fragment == null) {
            // no existing fragment
            if (enterAnim > 0 && exitAnim > 0) {
                // Custom animations apply only when both ids are positive; 0 turns them off.
                fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
            }
            try {
                // Reflection needs a public no-argument constructor, and any failure is rethrown
                // as a RuntimeException.
                fragment = target.newInstance();
                if (bundleArguments != null) {
                    fragment.setArguments(bundleArguments);
                }
                if (addToBackStack) {
                    fragmentTransaction.add(containerId, fragment, name).addToBackStack(name).commit();
                } else {
                    fragmentTransaction.replace(containerId, fragment, name).commit();
                }
            } catch (Throwable error) {
                throw new RuntimeException(error);
            }
        } else {
            // New arguments are copied into the existing Bundle. A fragment that has no Bundle
            // keeps none, even when arguments are passed.
            if (bundleArguments != null) {
                if (fragment.getArguments() != null) {
                    fragment.getArguments().clear();
                    fragment.getArguments().putAll(bundleArguments);
                }
            } else {
                if (fragment.getArguments() != null) {
                    fragment.getArguments().clear();
                }
            }

            if (addToBackStack) {
                // Removed in a transaction of its own, so the fragment is built again with its new
                // arguments (one transaction removing and adding it would leave it as it was).
                fm.beginTransaction().remove(fragment).setTransition(0).disallowAddToBackStack().commitNow();
                if (enterAnim > 0 && exitAnim > 0) {
                    fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
                }
                // This re-add is not put on the back stack, so pressing back does not undo it.
                fragmentTransaction.add(containerId, fragment, name).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            } else {
                if (enterAnim > 0 && exitAnim > 0) {
                    fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
                }
                fragmentTransaction.replace(containerId, fragment, name).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            }
        }
    }

    /**
     * Does nothing if no fragment carries this class's tag; otherwise the removal commits
     * asynchronously.
     */
    public static void removeFragment(NetworkAwareActivity activity, Class<? extends Fragment> target) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(target.getSimpleName());
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
        }
    }

    public static void navigateTo(NetworkAwareActivity activity, Class<? extends Fragment> target, Bundle bundleArguments) {
        // Always adds to the back stack, and passing 0 for both animations skips custom
        // animations.
        UiHelper.showFragment(activity, IdRes.fragment_container, target, bundleArguments,true, 0, 0);
    }

    /**
     * Returns without calling the callback when no application context is set. When offline, the
     * callback is cast to RequestCallback to report failure, so it must also be one. When online,
     * ResponseCallback wraps it for Retrofit's asynchronous enqueue.
     */
    public static <T> void enqueueCall(Call<T> caller, ResultCallback<T> resultCallback) {
        Context appContext = IDnowOrchestrator.appContext;
        if (appContext == null) {
            return;
        }

        if (IDnowCommonUtils.isNetworkAvailable(appContext)) {
            caller.enqueue(new ResponseCallback(resultCallback));
        } else {
            ((IDnowOrchestrator.RequestCallback) resultCallback).onFailure();
        }
    }
}
