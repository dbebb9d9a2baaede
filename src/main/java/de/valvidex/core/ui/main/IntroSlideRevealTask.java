/*
 * Reveals the intro items of an IntroFragment one at a time by chaining delayed runs on the UI
 * thread. Each run inflates one row for the item at the fragment's currentIndex, sets its title
 * and Lottie animation, appends it to dotsLayout at a third of bottomView's height, advances
 * currentIndex and starts the enter animation. While currentIndex stays below the fragment's
 * position a fresh task is posted a second later; once it reaches position, ShowAnimationRunnable
 * is posted on nextButton instead. The task reads and writes the fragment's fields directly, so
 * currentIndex, position and introItems are state it shares with the fragment.
 */
package de.valvidex.core.ui.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.data.rest.IDnowIntroItemData;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.AnimRes;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

public class IntroSlideRevealTask implements Runnable {

    public final IntroFragment fragment;

    public IntroSlideRevealTask(IntroFragment introFragment) {
        fragment = introFragment;
    }

    @Override
    public void run() {
        // A detached fragment ends the chain here, since no further task gets posted.
        if (fragment.getActivity() == null) {
            return;
        }
        // each intro item takes a third of the bottom view's height
        int height = fragment.bottomView.getHeight() / 3;
        LayoutInflater inflater = fragment.getLayoutInflater();
        // Passing dotsLayout as root with attachToRoot false gives the row that parent's layout
        // params without adding it; it is added further down.
        LinearLayout itemLayout = (LinearLayout) inflater.inflate(LayoutRes.intro_item, fragment.dotsLayout, false);
        TextView titleView = (TextView) itemLayout.findViewById(IdRes.intro_item_title);
        titleView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.TEXT));
        IDnowCommonUtils.setFont(fragment.getContext(), titleView, "regular");
        // currentIndex must be a valid index into introItems, so position must not exceed the list
        // size or get throws.
        IDnowIntroItemData itemData = fragment.introItems.get(fragment.currentIndex);
        titleView.setText(DocumentCaptureKeys.getDisplayName(itemData.getTitle()));
        LottieAnimationView animationView = (LottieAnimationView) itemLayout.findViewById(IdRes.intro_item_animation);
        String str = itemData.getImage();
        if (TextUtils.isEmpty(str)) {
            // A null or empty image key clears the image with resource 0.
            animationView.setImageResource(0);
        } else {
            // Both switches map the same three keys, one to an asset file name and one to a
            // resource id; any other key leaves the empty name and id 0 for setLottieAnimation.
            String animationFile = "";
            switch (str) {
                case "idnow.platform.intro.selfie.imageUrl":
                    animationFile = "animation_intro_selfie.json";
                    break;

                case "idnow.platform.intro.iddoc.imageUrl":
                    animationFile = "animation_intro_id_doc.json";
                    break;

                case "idnow.platform.intro.lighting.imageUrl":
                    animationFile = "animation_intro_lighting.json";
                    break;
            }
            int id = 0;
            switch (str) {
                case "idnow.platform.intro.selfie.imageUrl":
                    id = AnimationResources.animation_intro_selfie;
                    break;

                case "idnow.platform.intro.iddoc.imageUrl":
                    id = AnimationResources.animation_intro_id_doc;
                    break;

                case "idnow.platform.intro.lighting.imageUrl":
                    id = AnimationResources.animation_intro_lighting;
                    break;
            }
            UiHelper.setLottieAnimation(animationView, animationFile, id);
        }

        fragment.dotsLayout.addView(itemLayout);
        // The params are non-null because the row was inflated against dotsLayout; with a
        // bottomView 900px tall each row gets height 300.
        ViewGroup.LayoutParams lp = itemLayout.getLayoutParams();
        lp.height = height;
        itemLayout.setLayoutParams(lp);

        // Incremented before the check below: with position 3 the runs show items 0, 1 and 2, and
        // after the third currentIndex equals 3, so the chain hands over to ShowAnimationRunnable.
        fragment.currentIndex++;

        itemLayout.startAnimation(AnimationUtils.loadAnimation(fragment.getContext(), AnimRes.intro_item_enter));

        if (fragment.currentIndex < fragment.position) {
            fragment.dotsLayout.postDelayed(new IntroSlideRevealTask(fragment), 1000);
        } else {

            fragment.nextButton.postDelayed(new ShowAnimationRunnable(fragment), 1000);
        }

    }
}
