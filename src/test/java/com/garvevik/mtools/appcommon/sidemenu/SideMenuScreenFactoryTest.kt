package com.garvevik.mtools.appcommon.sidemenu

import com.garvevik.mtools.bookingsdk.screens.scheduledrequestsettings.ScheduledRequestSettingsFragment
import com.garvevik.mtools.bookingsdk.screens.selectnavigation.SelectNavigationFragment
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType
import com.garvevik.mtools.signup.businesslayer.ScreenIdentifier
import com.garvevik.mtools.signup.businesslayer.memorycache.setCompleteUser
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeature
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeatureAttributes
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment
import com.garvevik.mtools.signup.screens.invoicedetails.InvoiceDetailsFragment
import com.garvevik.mtools.signup.screens.optins.OptInSettingsFragment
import com.garvevik.mtools.signup.screens.profiledetails.ProfileDetailsFragment
import com.garvevik.mtools.signup.screens.resetpassword.ResetPasswordFragment
import com.garvevik.mtools.signup.screens.vehicledetails.VehicleDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J12 rule: each account and settings entry of the side menu opens its own screen, with a listener for it. */
@RunWith(RobolectricTestRunner::class)
class SideMenuScreenFactoryTest {
    private val cache = InMemoryCache().apply {
        val invoice = AccountFeatureAttributes.InvoiceAttributes(null, null, null, null, null, null, null, null, null, null, null)
        setCompleteUser(CompleteUser(accountFeatures = listOf(
            AccountFeature(ScreenIdentifier.PROFILE, true, false, false, true, AccountFeatureAttributes.ProfileDetailsAttributes(null, null, null, null)),
            AccountFeature(ScreenIdentifier.INVOICE, true, true, false, true, invoice)
        )))
    }

    @Test
    fun eachEntryOpensItsScreen() {
        val screens = mapOf(
            SideMenuItemType.PROFILE_DETAILS to ProfileDetailsFragment::class.java,
            SideMenuItemType.INVOICE_DETAILS to InvoiceDetailsFragment::class.java,
            SideMenuItemType.VEHICLE_DETAILS to VehicleDetailsFragment::class.java,
            SideMenuItemType.RESET_PASSWORD to ResetPasswordFragment::class.java,
            SideMenuItemType.OPT_INS to OptInSettingsFragment::class.java,
            SideMenuItemType.IDENTITY_VERIFICATION to DocumentVerificationFragment::class.java,
            SideMenuItemType.NAVIGATION to SelectNavigationFragment::class.java,
            SideMenuItemType.SCHEDULED_REQUESTS to ScheduledRequestSettingsFragment::class.java
        )
        screens.forEach { (type, screen) -> assertEquals(type.name, screen, SideMenuScreenFactory.createFragment(type, cache)!!.javaClass) }
        assertNull(SideMenuScreenFactory.createFragment(SideMenuItemType.FAQ, cache))

        assertTrue(SideMenuScreenFactory.getEventListener(null, ProfileDetailsFragment.ProfileDetailsListener::class, cache)
            is ProfileDetailsFragment.ProfileDetailsListener)
        assertNull(SideMenuScreenFactory.getEventListener(null, String::class, cache))
    }
}
