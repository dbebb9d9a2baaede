package com.garvevik.mtools.bookingsdk.screens.selectnavigation

import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.bookingsdk.R
import com.garvevik.mtools.bookingsdk.ViewIds
import com.garvevik.mtools.core.FragmentInjectorBuilder
import com.garvevik.mtools.core.ScreenComponentProvider
import com.garvevik.mtools.core.businesslayer.navigation.NavigationProvider
import com.garvevik.mtools.core.event.EventListenerProvider
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.architecture.ViewModelInjector
import com.garvevik.mtools.core.utils.ProviderPackageNames
import dagger.android.AndroidInjector
import kotlin.reflect.KClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Hosts the screen the way the app's main activity does: injector and listener provider. */
class NavigationHostActivity : AppCompatActivity(), ScreenComponentProvider {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
    }

    override fun createInjectorBuilder(fragmentClass: KClass<*>) = object : FragmentInjectorBuilder {
        @Suppress("UNCHECKED_CAST")
        override fun androidInjector() = AndroidInjector<Fragment> { fragment ->
            ViewModelInjector.setViewModelFactory(fragment as ViewModelFragment<ViewModel, FragmentListener>,
                object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T = SelectMapNavigationViewModel() as T
                })
        }
    }

    override fun getEventListener(requestingFragmentClass: KClass<out Fragment>, tag: String?) =
        object : EventListenerProvider {
            @Suppress("UNCHECKED_CAST")
            override fun <T : FragmentListener> getEventListener(listener: KClass<T>, tag: String?): T =
                object : SelectNavigationFragment.SelectNavEventListener() {
                    override fun handleFragment(fragment: Fragment) {}
                } as T
        }

    companion object {
        const val CONTAINER = 4242
    }
}

@RunWith(RobolectricTestRunner::class)
class SelectNavigationFragmentTest {
    private val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()

    private fun showScreen(onBackStack: Boolean = false): RecyclerView {
        show(SelectNavigationFragment.newInstance(SelectNavigationFragment.SelectNavConfig()), onBackStack)
        return shownList()
    }

    private fun show(fragment: Fragment, onBackStack: Boolean) {
        val transaction = activity.supportFragmentManager.beginTransaction().replace(NavigationHostActivity.CONTAINER, fragment)
        if (onBackStack) transaction.addToBackStack(null).commit() else transaction.commitNow()
        settle()
    }

    private fun shownList() =
        activity.findViewById<RecyclerView>(ViewIds.itemRecycler).apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }

    private fun installMapApps() = listOf(NavigationProvider.GOOGLE_MAPS, NavigationProvider.WAZE).forEach {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = ProviderPackageNames.getMapPackage(it) })
    }

    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }.map {
        it.findViewById<TextView>(R.id.mmt_layout_select_navigation_item_name).text.toString() to
            (it.findViewById<ImageView>(R.id.mmt_layout_select_navigation_item_check).drawable != null)
    }

    @Test
    fun installedAppsAreListedAndTheChosenOneIsKeptAndShownAgain() {
        installMapApps()
        val list = showScreen()
        assertEquals(listOf("Google Maps" to false, "Waze" to false), list.rows())

        list.getChildAt(1).performClick()
        settle()

        assertEquals(listOf("Google Maps" to false, "Waze" to true), showScreen().rows())
    }

    @Test
    fun theAppsAreListedAgainWhenComingBackToTheScreen() {
        installMapApps()
        assertEquals(listOf("Google Maps" to false, "Waze" to false), showScreen(onBackStack = true).rows())
        show(Fragment(), onBackStack = true)

        activity.onBackPressedDispatcher.onBackPressed()
        settle()

        assertEquals(listOf("Google Maps" to false, "Waze" to false), shownList().rows())
    }
}
