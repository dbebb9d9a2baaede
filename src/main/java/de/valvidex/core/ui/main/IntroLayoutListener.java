/*
 * Starts the intro slideshow once the view has been laid out with a real height. It loads the
 * intro items from the shared image store into the fragment, resets the index to 0 and stores the
 * item count in position. If there are items, it posts the reveal task one second later.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.data.rest.IDnowIntroItemData;
import de.valvidex.core.dto.SessionImageStore;

import java.util.List;

public class IntroLayoutListener implements View.OnLayoutChangeListener {

    public final IntroFragment introFragment;
    public boolean firstLayout;

    public IntroLayoutListener(IntroFragment introFragment) {
        this.introFragment = introFragment;
        this.firstLayout = true;
    }

    @Override
    public void onLayoutChange(View v,
                               int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // Acts only on the first layout with positive height; zero-height passes are ignored and
        // later layouts never restart the slideshow.
        if (firstLayout && bottom - top > 0) {
            firstLayout = false;
            IntroFragment fragment = this.introFragment;
            List<IDnowIntroItemData> items = SessionImageStore.getInstance().introItems;
            fragment.introItems = items;
            fragment.currentIndex = 0;
            if (items != null) {
                // position holds the item count, e.g. 3 items give position 3 while currentIndex
                // starts at 0.
                fragment.position = items.size();
                // With an empty list no reveal task is posted.
                if (fragment.introItems.size() > 0) {
                    fragment.bottomView.postDelayed(new IntroSlideRevealTask(fragment), 1000L);
                }
            }
        }
    }
}
