package com.garvevik.mtools.signup.businesslayer

import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeature
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeatureAttributes
import org.junit.Assert.assertEquals
import org.junit.Test

class ScreenNavigatorTest {
    private fun feature(screen: ScreenIdentifier, completed: Boolean, onboarding: Boolean = true) =
        AccountFeature(screen, completed, false, onboarding, true, AccountFeatureAttributes.NoAttributes)

    @Test
    fun onboardingWalksTheIncompleteScreensInOrderThenLogsIn() {
        val navigator = ScreenNavigator()
        navigator.load(
            listOf(
                feature(ScreenIdentifier.PROFILE, completed = false),
                feature(ScreenIdentifier.INVOICE, completed = true),
                feature(ScreenIdentifier.DOCUMENT_VERIFICATION, completed = false, onboarding = false),
                feature(ScreenIdentifier.EMAIL_VERIFICATION, completed = false),
            )
        )
        assertEquals(ScreenIdentifier.PROFILE, navigator.advance())
        assertEquals(ScreenIdentifier.EMAIL_VERIFICATION, navigator.peekNext())
        assertEquals(ScreenIdentifier.EMAIL_VERIFICATION, navigator.advance())
        assertEquals(ScreenIdentifier.USER_LOGGED_IN, navigator.advance())
        navigator.moveTo(ScreenIdentifier.VEHICLE_DETAILS)
        assertEquals(ScreenIdentifier.PROFILE, navigator.advance())
    }
}
