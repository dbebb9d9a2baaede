package com.garvevik.mtools.core.ui.architecture

import androidx.fragment.app.FragmentActivity
import com.garvevik.mtools.core.event.FragmentListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

class BackHandlingFragment(private val handles: Boolean) : BaseFragment<FragmentListener>() {
    var asked = 0
    override fun onBackPressed(): Boolean {
        asked++
        return handles
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {
    private fun pressBackOn(fragment: BackHandlingFragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(fragment, "screen").commitNow()
        fragment.navigateBack()
        return activity
    }

    @Test
    fun theScreenIsAskedFirstAndKeepsABackPressItHandles() {
        val handling = BackHandlingFragment(handles = true)
        assertFalse(pressBackOn(handling).isFinishing)
        assertEquals(1, handling.asked)

        val passing = BackHandlingFragment(handles = false)
        assertTrue(pressBackOn(passing).isFinishing)
        assertEquals(1, passing.asked)
    }
}
