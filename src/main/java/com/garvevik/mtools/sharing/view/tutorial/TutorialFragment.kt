/*
 * Shows a five-page tutorial in a ViewPager2 with back, skip and next/done buttons. onViewCreated
 * attaches the adapter and a page-change callback that restyles the buttons, then wires the click
 * handlers. The pages are loaded last, from fixed string and drawable resources. Skip, and next on
 * the last page, each record an analytics event and report to a Listener that the host activity
 * supplies through its event listener provider. The view binding is created in onCreateView, and
 * the adapter is detached from the pager again in onDestroyView.
 */
package com.garvevik.mtools.sharing.view.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.utils.hide
import com.garvevik.mtools.core.utils.show
import com.garvevik.mtools.sharing.DrawableRes
import com.garvevik.mtools.sharing.SharingResources
import com.garvevik.mtools.sharing.databinding.TutorialFragmentBinding
import com.garvevik.mtools.sharing.tracker.AnalyticsTracker
import com.garvevik.mtools.sharing.tracker.TrackerEvent

class TutorialFragment : ViewModelFragment<TutorialScreen, TutorialFragment.Listener>() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: TutorialFragmentBinding
    /**
     * Created with the fragment, so it outlives each view and is attached again when the view is
     * recreated.
     */
    private val adapter = TutorialAdapter()

    private fun createPages() = listOf(
        TutorialPage(
            SharingResources.page1Title,
            SharingResources.page1Description,
            DrawableRes.page1Icon
        ),
        TutorialPage(
            SharingResources.page2Title,
            SharingResources.page2Description,
            DrawableRes.page2Icon
        ),
        TutorialPage(
            SharingResources.page3Title,
            SharingResources.page3Description,
            DrawableRes.page3Icon
        ),
        TutorialPage(
            SharingResources.page4Title,
            SharingResources.page4Description,
            DrawableRes.page4Icon
        ),
        TutorialPage(
            SharingResources.page5Title,
            SharingResources.page5Description,
            DrawableRes.page5Icon
        )
    )

    /**
     * Every callback defaults to a no-op, so a host overrides only the events it needs.
     */
    open class Listener : FragmentListener {
        override fun handleFragment(fragment: Fragment) {}

        open fun onFinished(fragment: TutorialFragment) {
        }

        open fun onSkipped(fragment: TutorialFragment) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = TutorialFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        // Clears the pager's reference to the fragment-scoped adapter before the view is torn
        // down.
        viewBinding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupPager()
        bindClickListeners()
    }

    override fun getViewModelClass() = TutorialScreen::class

    private fun bindClickListeners() {
        // The same button advances or finishes, depending on the current page.
        viewBinding.firstButton.setOnClickListener { goToNextPage() }
        viewBinding.skipButton.setOnClickListener {
            // Skipping is tracked as TrackerEvent.Active before the listener is told.
            AnalyticsTracker.track(TrackerEvent.Active)
            listener?.onSkipped(this)
        }
        viewBinding.backButton.setOnClickListener { goToPreviousPage() }
    }

    private fun goToPreviousPage() {
        val corrent = viewBinding.pager.currentItem
        // Does nothing on the first page.
        if (corrent > 0) {
            viewBinding.pager.setCurrentItem(corrent - 1, true)
        }
    }

    private fun goToNextPage() {
        val corrent = viewBinding.pager.currentItem
        // With five pages, indexes 0 to 3 advance; at index 4 the tap finishes the tutorial
        // instead, tracked as TrackerEvent.Idle.
        if (corrent < adapter.itemCount - 1) {
            viewBinding.pager.setCurrentItem(corrent + 1, true)
        } else {
            AnalyticsTracker.track(TrackerEvent.Idle)
            listener?.onFinished(this)
        }
    }

    /**
     * The first page hides back and the last page hides skip, each leaving the other button as it
     * was. Middle pages show both buttons, and only the last page labels the main button as done.
     */
    private fun updateButtons(position: Int) {
        if (position == 0) {
            viewBinding.backButton.hide()
            viewBinding.firstButton.setText(SharingResources.nextLabel)
        } else if (position == adapter.itemCount - 1) {
            viewBinding.skipButton.hide()
            viewBinding.firstButton.setText(SharingResources.doneLabel)
        } else {
            viewBinding.backButton.show()
            viewBinding.skipButton.show()
            viewBinding.firstButton.setText(SharingResources.nextLabel)
        }
    }

    private fun setupPager() {
        viewBinding.pager.adapter = adapter
        viewBinding.pager.registerOnPageChangeCallback(
            PageChangeCallback()
        )
        // Loaded after the adapter and callback are attached, so the pager receives the pages
        // through notifyDataSetChanged.
        adapter.setItems(createPages())
    }

    @Suppress("TooGenericExceptionCaught")
    override fun resolveListener(): Listener? {
        val fragmentClass = TutorialFragment::class
        val provider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. ${(activity as MToolsFragmentOwner).getEventListenerProvider(
                    fragmentClass, null
                ).javaClass.canonicalName}) " +
                        "returned by the " +
                        "MToolsFragmentOwner needs to be a subclass of " +
                        "${MToolsEventListenerProvider::class.java.canonicalName}.",
                e
            )
        }
        return provider.getEventListener(Listener::class)
    }

    companion object {

        /**
         * Takes no arguments, and the fragment needs none.
         */
        fun createFragment(): Fragment = TutorialFragment()
    }

    /**
     * Inner so that it can call updateButtons, which uses this fragment's view binding.
     */
    private inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateButtons(position)
        }
    }
}
