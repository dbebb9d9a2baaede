package com.garvevik.mtools.sharing.view.tutorial

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.garvevik.mtools.core.FragmentInjectorBuilder
import com.garvevik.mtools.core.ScreenComponentProvider
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.ScreenNavigator
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.architecture.ViewModelInjector
import com.garvevik.mtools.sharing.SharingViewIds
import com.garvevik.mtools.sharing.coordinators.TutorialCoordinator
import dagger.android.AndroidInjector
import kotlin.reflect.KClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Hosts the tutorial flow as the main activity does: its coordinator on a navigator, the coordinator as listener provider. */
class TutorialHostActivity : AppCompatActivity(), ScreenComponentProvider {
    val coordinator = TutorialCoordinator()
    var dismissed = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
        coordinator.onDismiss = { dismissed++ }
        coordinator.attach(ScreenNavigator(this, supportFragmentManager, CONTAINER))
        coordinator.start()
    }

    override fun createInjectorBuilder(fragmentClass: KClass<*>) = object : FragmentInjectorBuilder {
        @Suppress("UNCHECKED_CAST")
        override fun androidInjector() = AndroidInjector<Fragment> { fragment ->
            ViewModelInjector.setViewModelFactory(fragment as ViewModelFragment<ViewModel, FragmentListener>,
                object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T = TutorialScreen() as T
                })
        }
    }

    override fun getEventListener(requestingFragmentClass: KClass<out Fragment>, tag: String?) = coordinator

    companion object {
        const val CONTAINER = 4343
    }
}

/** The rules of the tutorial: its back button and which buttons each page shows (the walk from the program's start is in MainScreenJobsTest). */
@RunWith(RobolectricTestRunner::class)
class TutorialTest {
    private val activity = Robolectric.buildActivity(TutorialHostActivity::class.java).setup().get()

    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun pageTitle(): String {
        val pager = activity.findViewById<ViewPager2>(SharingViewIds.pagerViewPager)
        val page = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!
        return page.itemView.findViewById<TextView>(SharingViewIds.tutorialTitle).text.toString()
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        settle()
    }

    @Test
    fun theTutorialRunsThroughItsPagesThenFinishes() {
        settle()
        val next = activity.findViewById<TextView>(SharingViewIds.pagerFirstButton)
        val back = activity.findViewById<View>(SharingViewIds.pagerImageView)
        val skip = activity.findViewById<View>(SharingViewIds.pagerSecondButton)
        assertEquals("Find a vehicle", pageTitle())
        assertEquals(View.GONE to "Next", back.visibility to next.text.toString())

        click(SharingViewIds.pagerFirstButton)
        assertEquals("Unlock it", pageTitle())
        assertEquals(View.VISIBLE, back.visibility)
        click(SharingViewIds.pagerImageView)
        assertEquals("Find a vehicle", pageTitle())

        repeat(4) { click(SharingViewIds.pagerFirstButton) }
        assertEquals("End your ride", pageTitle())
        assertEquals(View.GONE to "Done", skip.visibility to next.text.toString())
        assertEquals(0, activity.dismissed)
        click(SharingViewIds.pagerFirstButton)
        assertEquals(1, activity.dismissed)
    }
}
