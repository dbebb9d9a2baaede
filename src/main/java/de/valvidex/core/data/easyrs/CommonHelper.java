package de.valvidex.core.data.easyrs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.ui.NetworkAwareActivity;

import java.util.Collection;
import java.util.List;

/**
 * The helpers of UiHelper under the names some screens call them by.
 */
public class CommonHelper extends UiHelper {

    public static void addFragment(NetworkAwareActivity activity, int containerId, Class<? extends Fragment> target, Bundle bundleArguments, boolean addToBackStack, int enterAnim, int exitAnim) {
        showFragment(activity, containerId, target, bundleArguments, addToBackStack, enterAnim, exitAnim);
    }

    public static void showFragment(NetworkAwareActivity activity, Class<? extends Fragment> target, Bundle bundleArguments) {
        navigateTo(activity, target, bundleArguments);
    }

    public static void setAnimation(LottieAnimationView view, String pathSuffix, int resId) {
        setLottieAnimation(view, pathSuffix, resId);
    }

    public static void setLayerColor(LottieAnimationView view, String path, int color) {
        setLottieColor(view, path, color);
    }

    public static <T> int size(List<T> list) {
        return sizeOf(list);
    }

    public static <T> boolean isEmpty(Collection<T> input) {
        return isNullOrEmpty(input);
    }
}
