package com.garvevik.mtools.signup.screens

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.garvevik.mtools.core.ViewIds
import com.garvevik.mtools.core.ui.views.MToolsInputField
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InputFieldValidatorsTest {

    private val field = MToolsInputField(
        ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar
        )
    )
    private val errorView get() = field.findViewById<TextView>(ViewIds.errorView)

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun aBadMailShowsTheErrorUnderTheFieldAndAGoodOneHidesIt() {
        assertFalse(field.validateEmailAddress("not-a-mail", "invalid mail"))
        settle()
        assertTrue(field.isErrorVisible())
        assertEquals("invalid mail", errorView.text.toString())

        assertTrue(field.validateEmailAddress("anna@example.org", "invalid mail"))
        settle()
        assertEquals(View.GONE, errorView.visibility)
    }

    @Test
    fun emptyInputPassesAndAShortPasswordIsRefused() {
        assertTrue(field.validateMinimumLength("", "too short"))
        assertFalse(field.isErrorVisible())
        assertFalse(field.validateMinimumLength("short", "too short"))
        assertTrue(field.validateMinimumLength("long enough", "too short"))
    }
}
