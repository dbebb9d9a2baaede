package com.garvevik.mtools.sharing.view.main

import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.ImageButton
import android.webkit.WebView
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.sharing.ProgramRule
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.SharingViewIds
import com.garvevik.mtools.core.ui.views.fragments.MToolsWebViewFragment
import com.garvevik.mtools.core.ui.views.MToolsInputField
import com.garvevik.mtools.map.ui.generalmap.GeneralMapView
import com.garvevik.mtools.signup.MToolsUserSdkActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.robolectric.Shadows.shadowOf
import kotlin.reflect.KClass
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

    private fun drawerItem(label: String) {
        val drawer = main.mToolsAppContainerLayout
        drawer.openDrawer()
        program.settle()
        // the last items (log out) lie below the small screen's fold
        if (program.find(drawer, label) == null) views(drawer).filterIsInstance<RecyclerView>().forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        program.settle()
        program.tapRow(label, drawer)
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theTutorialRunsThroughItsPagesAfterTheFirstSignIn() {
        signIn()
        assertTrue(screen() is TutorialFragment)
        assertTrue(program.texts().toString(), program.texts().contains("Find a vehicle"))
        repeat(4) { program.click("Next") }
        program.click("Done")
        assertEquals("SwipeGestureCreateBookingFragment", screen()!!.javaClass.simpleName)
    }

    @Test
    fun sideMenuItemsLeadToTheirScreens() {
        signIn()
        program.click(SharingViewIds.pagerSecondButton)
        assertTrue("the user's name in the drawer", program.find(main.mToolsAppContainerLayout, "Kari Nordmann") != null)
        drawerItem("My rides")
        assertEquals("BookingFragment", screen()!!.javaClass.simpleName)
        // the history's back arrow leads back to the home screen
        views(screen()!!.requireView()).filterIsInstance<ImageButton>().single().performClick()
        program.settle()
        assertEquals("SwipeGestureCreateBookingFragment", screen()!!.javaClass.simpleName)
        drawerItem("Payments")
        program.waitFor("payment methods") { screen()?.javaClass?.simpleName == "SelectPaymentMethodFragment" }
        drawerItem("Home")
        assertEquals("SwipeGestureCreateBookingFragment", screen()!!.javaClass.simpleName)
        drawerItem("Invite friends")
        assertEquals(Intent.ACTION_SEND, started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        val menus = linkedMapOf(
            "My account" to linkedMapOf(
                "Profile" to { opens(ProfileDetailsFragment::class)(); saveFirstName("Kaja") }, "Invoice details" to opens(InvoiceDetailsFragment::class),
                "Vehicle details" to opens(VehicleDetailsFragment::class), "Change password" to opens(ResetPasswordFragment::class),
                "Consents" to opens(OptInSettingsFragment::class), "Identity verification" to opens(DocumentVerificationFragment::class)
            ),
            "Help" to linkedMapOf(
                "Tutorial" to { opens(TutorialFragment::class)(); program.click(SharingViewIds.pagerSecondButton) }, "FAQ" to web("https://help.example.test/en"),
                "Email support" to { assertEquals("support@example.com", started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single()) },
                "Call support" to { assertEquals(Intent.ACTION_DIAL to "+4900000000", started().let { it.action to it.data!!.schemeSpecificPart }) },
                "Chat support" to web("http://127.0.0.1/support/chat")
            ),
            "Settings" to linkedMapOf("Navigation app" to opens("SelectNavigationFragment"), "Scheduled requests" to opens("ScheduledRequestSettingsFragment")),
            "Legal" to linkedMapOf(
                "Terms and conditions" to web("https://legal.example.test/terms"), "Privacy policy" to web("https://legal.example.test/privacy"),
                "Licences" to { assertEquals(OssLicensesMenuActivity::class.java.name, started().component!!.className) }
            )
        )
        for ((menu, items) in menus) {
            drawerItem(menu)
            for ((label, check) in items) {
                program.tapRow(label)
                check()
                if (screen() !is SideMenuFragment) back()
                assertTrue(label, screen() is SideMenuFragment)
            }
            back()
            assertEquals(menu, "SwipeGestureCreateBookingFragment", screen()!!.javaClass.simpleName)
        }

        val signedIn = main
        drawerItem("Log out")
        program.waitFor("sign-in screen after log out") { signedIn.isFinishing && shadowOf(signedIn).peekNextStartedActivity() != null }
        assertTrue(program.follow() is MToolsUserSdkActivity)
    }

    @Test
    fun invoiceItemIsHiddenWithoutTheInvoiceFeature() {
        program.backend.removeAccountFeature("invoice_address")
        signIn()
        drawerItem("My account")
        assertTrue(program.texts().toString(), "Profile" in program.texts() && "Invoice details" !in program.texts())
    }

    /** Changes the profile's first name and saves it: the backend keeps it and the profile shows it. */
    private fun saveFirstName(name: String) {
        val firstName = program.view<MToolsInputField>(R.id.mtools_profile_details_first_name_input).editText
        program.waitFor("the profile") { firstName.text.toString() == "Kari" }
        firstName.setText(name)
        program.click("Save profile")
        program.waitFor("saved") { program.backend.userValue("driver@example.test", "profile", "first_name") == name }
        program.settle()
        assertTrue(screen() is ProfileDetailsFragment)
        assertEquals(name, firstName.text.toString())
    }

    private fun opens(screen: KClass<out Fragment>): () -> Unit = opens(screen.java.simpleName)

    private fun opens(name: String): () -> Unit = { assertEquals(name, screen()!!.javaClass.simpleName) }

    private fun web(url: String): () -> Unit = {
        val page = screen() as MToolsWebViewFragment
        assertEquals(url, shadowOf(views(page.requireView()).filterIsInstance<WebView>().single()).lastLoadedUrl)
    }

    private fun started(): Intent = checkNotNull(shadowOf(main).nextStartedActivity) { "no intent started" }

    private fun back() {
        main.onBackPressedDispatcher.onBackPressed()
        program.settle()
    }

    /** The map stand-in of the home screen. */
    private fun map(): GoogleMap = main.findViewById<GeneralMapView>(SharingViewIds.swipeMapView).googleMap

    /** Signs in near the first seeded scooter (Stranden, Oslo) and skips the tutorial to the home screen's map. */
    private fun home() {
        shadowOf(program.app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.9110; longitude = 10.7270; time = System.currentTimeMillis() }
        )
        signIn()
        program.click(SharingViewIds.pagerSecondButton)
        program.waitFor("the home map") { main.findViewById<GeneralMapView>(SharingViewIds.swipeMapView)?.mapReady == true }
    }

    @Test
    fun zonesOnTheMapAndTheirLegend() {
        // more zones than a page holds (50): the main screen fetches the other pages too
        repeat(50) { program.backend.addZone("Extra $it", "#1565C0", 59.92, 10.70 + it * 0.001, 0.0005) }
        home()
        val zoneColours = (listOf("#2E7D32", "#C62828", "#F9A825") + List(50) { "#1565C0" }).map(Color::parseColor).sorted()
        program.waitFor("every page of zones on the map") { map().polygons.map { it.strokeColor }.filter { it in zoneColours }.sorted() == zoneColours }
        program.click(SharingViewIds.swipeMapInfoButton)
        assertEquals("ZoneInfoFragment", screen()!!.javaClass.simpleName)
    }

    @Test
    fun nearestVehicleItsWalkingRouteAndPrice() {
        home()
        program.waitFor("vehicles and a route") { map().markers.size >= 3 && map().polylines.isNotEmpty() }
        assertTrue(program.texts().toString(), "Scooter 1001" in program.texts() && program.texts().any { it.endsWith(" per minute") })
        assertTrue(program.texts().toString(), program.texts().containsAll(listOf("Swipe to start", "Add voucher")))
        val route = map().polylines.single().points
        assertEquals(59.9110, route.first().latitude, 1e-4)
        assertEquals(59.9105, route.last().latitude, 1e-4)
        program.click(SharingViewIds.swipeMapHintText)
        assertEquals("PriceDetailsFragment", screen()!!.javaClass.simpleName)
    }
}
