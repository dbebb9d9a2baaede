/*
 * Declares fragment stack operations and snackbar messaging on top of ScreenController. Next to
 * the interface, DefaultArgs holds static helpers that emulate Kotlin default parameters: the
 * caller passes a bit mask marking omitted arguments, and the helper fills in defaults and
 * forwards to the matching navigator method. ScreenTransition bundles the four animation ids that
 * say how a screen enters and leaves when it is pushed or popped.
 */
package com.garvevik.mtools.core.ui.architecture;

import androidx.fragment.app.Fragment;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlin.Unit;

import com.garvevik.mtools.core.AnimationResources;
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar;

/**
 * Navigator used by coordinator to navigate between screens.
 */
public interface FragmentNavigator extends ScreenController {
  public boolean hasFragments();

  public void addFragment(Fragment fragment, boolean showFragment, ScreenTransition transition);

  public Fragment findFragment(String tag);

  /**
   * Screens are named by Kotlin KClass; when the caller omits the list, the clearScreensStack
   * helper passes an empty one.
   */
  public void clearScreensStack(List<? extends KClass<? extends Fragment>> replacementScreens);

  public Fragment getCurrentFragment();

  public void showFragment(Fragment fragment, boolean showFragment, ScreenTransition transition);

  public void popBackStack();

  public void removeFragment(Fragment fragment, ScreenTransition transition);

  public void displayMessage(int message, MToolsSnackbar.Duration duration);

  /**
   * action is a no-argument Kotlin function returning Unit, passed along with the message and
   * action text ids.
   */
  public void displayMessageWithAction(int message, int actionTextId, MToolsSnackbar.Duration duration, Function0<Unit> action);

  public void displayMessage(String message, MToolsSnackbar.Duration duration);

  /**
   * In each helper, a set mask bit means the matching parameter was omitted and gets its default,
   * with bit 1 for the first parameter after the navigator, bit 2 for the second and bit 4 for the
   * third. A non-null marker throws UnsupportedOperationException before any default is applied.
   */
  public static final class DefaultArgs {
    public static void displayMessage$default(FragmentNavigator navigator, int message, MToolsSnackbar.Duration duration, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: displayMessage");
      } else {
         // message is never defaulted; with mask 2, duration becomes LENGTH_SHORT whatever value
         // was passed in.
         if ((mask & 2) != 0) {
            duration = MToolsSnackbar.Duration.LENGTH_SHORT;
         }

         navigator.displayMessage(message, duration);
      }
   }

   /**
    * The String overload uses the same mask layout as the int one, so mask 2 again forces
    * LENGTH_SHORT.
    */
   public static void displayMessage$default(FragmentNavigator navigator, String message, MToolsSnackbar.Duration duration, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: displayMessage");
      } else {
         if ((mask & 2) != 0) {
            duration = MToolsSnackbar.Duration.LENGTH_SHORT;
         }

         navigator.displayMessage(message, duration);
      }
   }

    public static void removeFragment(FragmentNavigator navigator, Fragment fragment, ScreenTransition transition, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: removeFragment");
      } else {
         // Only transition can be defaulted, to USE_GLOBAL; fragment always passes through
         // unchanged.
         if ((mask & 2) != 0) {
            transition = ScreenTransition.USE_GLOBAL;
         }

         navigator.removeFragment(fragment, transition);
      }
   }

    /**
     * Bit 2 defaults showFragment to true and bit 4 defaults transition to USE_GLOBAL; for
     * example, mask 6 calls showFragment(fragment, true, USE_GLOBAL).
     */
    public static void showFragment(FragmentNavigator navigator, Fragment fragment, boolean showFragment, ScreenTransition transition, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showFragment");
      } else {
         if ((mask & 2) != 0) {
            showFragment = true;
         }

         if ((mask & 4) != 0) {
            transition = ScreenTransition.USE_GLOBAL;
         }

         navigator.showFragment(fragment, showFragment, transition);
      }
   }

    /**
     * Same mask layout as showFragment: mask 4 keeps the given showFragment value and replaces
     * only the transition with USE_GLOBAL.
     */
    public static void addFragment(FragmentNavigator navigator, Fragment fragment, boolean showFragment, ScreenTransition transition, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addFragment");
      } else {
         if ((mask & 2) != 0) {
            showFragment = true;
         }

         if ((mask & 4) != 0) {
            transition = ScreenTransition.USE_GLOBAL;
         }

         navigator.addFragment(fragment, showFragment, transition);
      }
   }

    /**
     * Here the list is the first parameter, so bit 1 controls it; mask 1 clears the stack with an
     * empty replacement list.
     */
    public static void clearScreensStack(FragmentNavigator navigator, List screens, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clearScreensStack");
      } else {
         if ((mask & 1) != 0) {
            screens = kotlin.collections.CollectionsKt.emptyList();
         }

         navigator.clearScreensStack(screens);
      }
   }
  }

  /**
   * SLIDE_RIGHT stores SLIDE_LEFT's push and pop pairs swapped, so a push one way mirrors a pop
   * the other way; SLIDE_UP pushes with up animations and pops with down ones.
   */
  public static enum ScreenTransition {
    SLIDE_LEFT(AnimationResources.slideLeftIn, AnimationResources.slideLeftOut, AnimationResources.slideRightIn, AnimationResources.slideRightOut),
    SLIDE_RIGHT(AnimationResources.slideRightIn, AnimationResources.slideRightOut, AnimationResources.slideLeftIn, AnimationResources.slideLeftOut),
    SLIDE_UP(AnimationResources.slideUpIn, AnimationResources.slideUpOut, AnimationResources.slideDownIn, AnimationResources.slideDownOut),
    /**
     * Both constants carry -1 for all four ids, so the getters alone cannot tell them apart and
     * code must compare the constant itself.
     */
    USE_GLOBAL(-1, -1, -1, -1),
    NONE(-1, -1, -1, -1);

    private final int screenEnterAnim;
    private final int screenExitAnim;
    private final int screenPopEnterAnim;
    private final int screenPopExitAnim;

    public final int getScreenEnterAnim() {
      return this.screenEnterAnim;
    }

    public final int getScreenExitAnim() {
      return this.screenExitAnim;
    }

    public final int getScreenPopEnterAnim() {
      return this.screenPopEnterAnim;
    }

    public final int getScreenPopExitAnim() {
      return this.screenPopExitAnim;
    }

    /**
     * Argument order matches the getters: enter, exit, pop enter, pop exit.
     */
    private ScreenTransition(int screenEnterAnim, int screenExitAnim, int screenPopEnterAnim, int screenPopExitAnim) {
      this.screenEnterAnim = screenEnterAnim;
      this.screenExitAnim = screenExitAnim;
      this.screenPopEnterAnim = screenPopEnterAnim;
      this.screenPopExitAnim = screenPopExitAnim;
    }
  }
}
