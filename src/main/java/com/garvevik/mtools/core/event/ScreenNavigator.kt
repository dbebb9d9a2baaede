/*
 * Drives fragment navigation for one activity, running transactions into a single container view
 * and anchoring snackbar messages on that view. Add and show share one commit path that tags each
 * fragment, optionally pushes a back-stack entry named by that tag, and sets the chosen
 * animations. Removal later matches entry names against those tags. Calls that change fragments do
 * nothing once the fragment manager has saved state.
 */
package com.garvevik.mtools.core.event

import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator.ScreenTransition
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.fragmentTag
import timber.log.Timber
import kotlin.reflect.KClass

class ScreenNavigator(private val activity: AppCompatActivity, private val supportFragmentManager: FragmentManager, private val containerId: Int) : FragmentNavigator {

    /**
     * Transition applied for USE_GLOBAL requests; while null, those requests get no custom
     * animation.
     */
    private var globalAnimation: ScreenTransition? = null

    /**
     * Resolves USE_GLOBAL to globalAnimation, then sets enter, exit, pop-enter and pop-exit
     * animations unless the result is null or NONE.
     */
    private fun applyTransitionAnimation(animation: ScreenTransition, transaction : FragmentTransaction) {
        //use global animation if necessary
        var editedAnimation: ScreenTransition? = animation
        if (animation == ScreenTransition.USE_GLOBAL) {
            editedAnimation = globalAnimation
        }

        if (editedAnimation != null && editedAnimation != ScreenTransition.NONE) {
            transaction.setCustomAnimations(
                editedAnimation.screenEnterAnim, editedAnimation.screenExitAnim,
                editedAnimation.screenPopEnterAnim, editedAnimation.screenPopExitAnim
            )
        }
    }

    private fun invokeActionCallback(action: (() -> Unit)?, view: View) {
        action?.invoke()
    }

    /**
     * replace false stacks the fragment over the container's current ones (addFragment); true
     * removes those first (showFragment).
     */
    private fun commitFragmentTransaction(fragment: Fragment, addToBackStack: Boolean, animation: ScreenTransition, replace : Boolean) {
        // commit() after state is saved throws IllegalStateException, so the request is dropped
        // silently.
        if (supportFragmentManager.isStateSaved) {
            // The application state has already been saved.  Do not perform any transaction.
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        applyTransitionAnimation(animation, transaction)

        if (replace) {
            transaction.replace(containerId, fragment, fragmentTag(fragment))
        } else {
            transaction.add(containerId, fragment, fragmentTag(fragment))
        }

        // The entry name equals the tag, which removeFragment uses to choose popping over
        // removing.
        if (addToBackStack)
            transaction.addToBackStack(fragmentTag(fragment))

        // commit() is asynchronous: the fragment is only findable after pending transactions run,
        // e.g. via hasFragments.
        transaction.commit()
    }

    /**
     * Returns executePendingTransactions()'s result, true only if queued transactions were run
     * now, not whether fragments exist; false without flushing once state is saved.
     */
    override fun hasFragments() : Boolean {
        Timber.tag(EventLogTags.getTag()).d("applyPendingActions")

        return if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.executePendingTransactions()
        } else {
            false
        }
    }

    override fun findFragment(tag: String?): Fragment? {
        Timber.tag(EventLogTags.getTag()).d("getFragmentByTag $tag")
        return supportFragmentManager.findFragmentByTag(tag)
    }

    override fun addFragment(fragment: Fragment, addToBackStack: Boolean, animation: ScreenTransition) {
        Timber.tag(EventLogTags.getTag()).d("addFragment $fragment")
        commitFragmentTransaction(fragment, addToBackStack, animation, false)

    }

    /**
     * Uses the activity's back handling, so it acts like a user back press.
     */
    override fun popBackStack() {
        if (supportFragmentManager.isStateSaved) {
            // The application state has already been saved.  Do not perform any transaction.
            return
        }

        Timber.tag(EventLogTags.getTag()).d("goBack")
        activity.onBackPressed()
    }

    /**
     * Pops the whole back stack, then removes every remaining fragment whose class is not in keep,
     * one transaction each, and flushes them.
     */
    override fun clearScreensStack(keep: List<KClass<out Fragment>>) {
        Timber.tag(EventLogTags.getTag()).d("clearScreensStack")

        if (supportFragmentManager.isStateSaved) {
            return
        }

        // Popping the bottom entry's name inclusively pops every entry above it too; this only
        // queues the pop.
        if (supportFragmentManager.backStackEntryCount != 0) {
            val firstFragment = supportFragmentManager.getBackStackEntryAt(0)
            supportFragmentManager.popBackStack(firstFragment.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        // Read before the queued pop runs, so it may still list fragments the pop removes; unkept
        // ones get a remove as well.
        val screens = supportFragmentManager.fragments

        if (screens.isEmpty())
            return

        for (i in screens) {
            // Exact class match: with keep = [X::class], a subclass of X is still removed; an
            // empty keep removes all.
            if (keep.isEmpty() || !keep.contains(i::class)) {
                supportFragmentManager
                    .beginTransaction()
                    .remove(i)
                    .commit()
            }
        }

        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.executePendingTransactions()
        }
    }

    override fun displayMessage(@StringRes messageRes: Int, duration: MToolsSnackbar.Duration) {
        Timber.tag(EventLogTags.getTag()).d("displayMessage ${activity.getString(messageRes)}")
        MToolsSnackbar.make(
            activity.findViewById(containerId),
            duration
        ).setMessageRes(messageRes).show()
    }

    override fun displayMessage(message: String, duration: MToolsSnackbar.Duration) {
        Timber.tag(EventLogTags.getTag()).d("displayMessage $message")
        MToolsSnackbar.make(
            activity.findViewById(containerId),
            duration
        ).setMessageText(message).show()
    }

    /**
     * A top back-stack entry is popped, so its recorded pop animations play rather than animation;
     * any other known fragment gets a plain remove.
     */
    override fun removeFragment(fragment: Fragment, animation: ScreenTransition) {
        Timber.tag(EventLogTags.getTag()).d("removeFragment $fragment")

        if (supportFragmentManager.isStateSaved) {
            // The application state has already been saved.  Do not perform any transaction.
            return
        }

        // A fragment not findable by its tag, e.g. still pending, is ignored.
        if (supportFragmentManager.findFragmentByTag(fragmentTag(fragment)) == null)
            return

        // fragment is known to the fragment manager: proceed
        //check if fragment is the last back stack entry
        //if so, pop it and return
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        // E.g. entries [a, b]: count 2 gives index 1, so removing b pops; removing a takes the
        // plain remove and entry a stays.
        if (backStackEntryCount > 0) {
            val lastEntry = supportFragmentManager.getBackStackEntryAt(backStackEntryCount - 1)
            if (lastEntry.name == fragmentTag(fragment)) {
                supportFragmentManager.popBackStack()
                return
            }
        }

        //otherwise just remove it
        val transaction = supportFragmentManager
            .beginTransaction()
            .remove(fragment)

        applyTransitionAnimation(animation, transaction)
        transaction.commit()
    }

    override fun showFragment(fragment: Fragment, addToBackStack: Boolean, animation: ScreenTransition) {
        Timber.tag(EventLogTags.getTag()).d("showFragment $fragment")
        commitFragmentTransaction(fragment, addToBackStack, animation, true)
    }

    override fun getCurrentFragment(): Fragment? {
        Timber.tag(EventLogTags.getTag()).d("getTopFragment")
        val currentFragments = supportFragmentManager.getFragments()
        // The last of the manager's added fragments counts as current, including ones outside the
        // container; null when none are added.
        return currentFragments.lastOrNull()
    }

    override fun displayMessageWithAction(@StringRes messageRes: Int, @StringRes actionRes: Int, duration: MToolsSnackbar.Duration, action: (() -> Unit)?) {
        Timber.tag(EventLogTags.getTag()).d("displayMessage ${activity.getString(messageRes)}")
        MToolsSnackbar.make(
            activity.findViewById(containerId),
            duration
        ).setMessageRes(messageRes).setActionTextRes(actionRes) {
            invokeActionCallback(action, it)
        }.show()
    }
}
