package com.garvevik.mtools.sharing.view.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garvevik.mtools.sharing.ProgramRule
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.view.tutorial.TutorialFragment
import com.garvevik.mtools.core.ui.sidemenu.view.SideMenuFragment
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment
import com.garvevik.mtools.signup.screens.invoicedetails.InvoiceDetailsFragment
import com.garvevik.mtools.signup.screens.optins.OptInSettingsFragment
import com.garvevik.mtools.signup.screens.profiledetails.ProfileDetailsFragment
import com.garvevik.mtools.signup.screens.resetpassword.ResetPasswordFragment
import com.garvevik.mtools.signup.screens.vehicledetails.VehicleDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's jobs from the program's start: sign in with the stand-in's account, then use the main screen. */
@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {
    @get:Rule
    val program = ProgramRule()

    private val main get() = program.activity as MToolsSharingMainActivity

    private fun screen(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun signIn() {
        program.launch()
        program.signIn()
        assertTrue("main screen after sign-in: ${program.activity}", program.activity is MToolsSharingMainActivity)
    }

    /** Taps the entry labelled [label] in [root] (the tap lands on the entry's row, not on its text). */
    private fun tap(label: String, root: View = main.window.decorView) {
        var row: View? = find(root, label) ?: throw AssertionError("no \"$label\" on screen: ${program.texts()}")
        while (row != null && !row.isClickable) row = row.parent as? View
        row!!.performClick()
        program.settle()
    }

    private fun drawerItem(label: String) {
        main.mToolsAppContainerLayout.openDrawer()
        program.settle()
        tap(label, main.mToolsAppContainerLayout)
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun j15_theTutorialRunsThroughItsPagesAfterTheFirstSignIn() {
        signIn()
        assertTrue(screen() is TutorialFragment)
        assertTrue(program.texts().toString(), program.texts().contains("Find a vehicle"))
        repeat(4) { program.click("Next") }
        program.click("Done")
        assertEquals("SwipeGestureCreateBookingFragment", screen()!!.javaClass.simpleName)
    }

    @Test
    fun j12_sideMenuItemsLeadToTheirScreens() {
        signIn()
        drawerItem("My account")
        val screens = linkedMapOf(
            "Profile" to ProfileDetailsFragment::class, "Invoice details" to InvoiceDetailsFragment::class,
            "Vehicle details" to VehicleDetailsFragment::class, "Change password" to ResetPasswordFragment::class,
            "Consents" to OptInSettingsFragment::class, "Identity verification" to DocumentVerificationFragment::class
        )
        for ((label, screen) in screens) {
            tap(label)
            assertEquals(label, screen.java, screen()!!.javaClass)
            main.onBackPressedDispatcher.onBackPressed()
            program.settle()
            assertTrue(screen() is SideMenuFragment)
        }
    }
}
