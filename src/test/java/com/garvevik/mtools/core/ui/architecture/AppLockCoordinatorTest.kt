package com.garvevik.mtools.core.ui.architecture

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.CoreResourceIds
import com.garvevik.mtools.core.FragmentInjectorBuilder
import com.garvevik.mtools.core.ViewIds
import com.garvevik.mtools.core.event.EventListenerProvider
import com.garvevik.mtools.core.event.ScreenNavigator
import com.garvevik.mtools.core.ui.views.activities.BaseActivity
import com.garvevik.mtools.core.ui.views.fragments.applock.AppLockFragment
import com.garvevik.mtools.core.ui.views.fragments.applock.ErrorType
import kotlin.reflect.KClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class LockHostActivity : BaseActivity() {
    val coordinator = AppLockCoordinator()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = ViewIds.mainContainer })
    }

    override fun getEventListener(requestingFragmentClass: KClass<out Fragment>, tag: String?): EventListenerProvider = coordinator

    override fun createInjectorBuilder(fragmentClass: KClass<*>): FragmentInjectorBuilder = error("nothing injected here")
}

@RunWith(RobolectricTestRunner::class)
class AppLockCoordinatorTest {
    @Test
    fun showsTheLockScreenOfItsErrorAndItsConfirmUnlocks() {
        val activity = Robolectric.buildActivity(LockHostActivity::class.java).setup().get()
        var unlocked = false
        activity.coordinator.setup(ErrorType.CLIENT_OUTDATED) { unlocked = true }
        activity.coordinator.attach(ScreenNavigator(activity, activity.supportFragmentManager, ViewIds.mainContainer))
        activity.coordinator.start()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = (activity.supportFragmentManager.fragments.single() as AppLockFragment).requireView()
        assertEquals(activity.getString(CoreResourceIds.clientOutdatedHeader), screen.findViewById<TextView>(ViewIds.headerLabel).text)
        screen.findViewById<View>(ViewIds.confirmButton).performClick()
        assertTrue(unlocked)
    }
}
