package com.garvevik.mtools.sharing.coordinators

import com.garvevik.mtools.core.ui.architecture.CoreTestApplication
import android.location.Location
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garvevik.mtools.core.FragmentInjectorBuilder
import com.garvevik.mtools.core.ScreenComponentProvider
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.repository.MediaRepository
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.event.EventListenerProvider
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.ScreenNavigator
import com.garvevik.mtools.core.location.LocationProvider
import com.garvevik.mtools.core.network.ApplicationContextProvider
import com.garvevik.mtools.core.network.services.MediaService
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.architecture.ViewModelInjector
import com.garvevik.mtools.core.ui.views.MmtSwipeButton
import com.garvevik.mtools.core.ui.views.fragments.barcode.codeinput.CodeInputFragment
import com.garvevik.mtools.core.ui.views.fragments.barcode.codeinput.CodeInputViewModel
import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.BarCodeScanFragment
import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.ScanViewModel
import android.widget.EditText
import com.garvevik.mtools.map.di.module.MapModule
import com.garvevik.mtools.map.ui.generalmap.GeneralMapViewModel
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.businesslayer.model.StripeHolder
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodCoordinator
import com.garvevik.mtools.payment.datalayer.StripeEphemeralKeyProvider
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.Rider
import com.garvevik.mtools.sharing.orFail
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.serviceareaspecificconfigs.SharingServiceAreaConfigsManager
import com.garvevik.mtools.sharing.config.model.CreateBookingSelectVehicleMode
import com.garvevik.mtools.sharing.view.booking.ApplyActionLoadingViewModel
import com.garvevik.mtools.sharing.view.createbooking.CreateBookingFragmentMembersInjector
import com.garvevik.mtools.sharing.view.createbooking.CreateBookingViewMembersInjector
import com.garvevik.mtools.sharing.view.createbooking.CreateBookingViewModel
import com.garvevik.mtools.sharing.view.createbooking.ScanCodeCreateBookingFragment
import com.garvevik.mtools.sharing.view.createbooking.SwipeGestureCreateBookingFragment
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckFragment
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import javax.inject.Provider
import kotlin.reflect.KClass

/** Hosts the create-booking screens as the main activity does, with the members the injector gives them. */
class CreateHostActivity : AppCompatActivity(), ScreenComponentProvider {
    lateinit var coordinator: BaseCoordinator
    lateinit var rider: Rider
    lateinit var viewModels: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = RideHostActivity.CONTAINER })
    }

    override fun createInjectorBuilder(fragmentClass: KClass<*>) = object : FragmentInjectorBuilder {
        @Suppress("UNCHECKED_CAST")
        override fun androidInjector() = dagger.android.AndroidInjector<Fragment> {
            ViewModelInjector.setViewModelFactory(it as ViewModelFragment<ViewModel, FragmentListener>, viewModels)
            if (it is SwipeGestureCreateBookingFragment) {
                CreateBookingFragmentMembersInjector.injectStripeHolder(it, StripeHolder(null))
                CreateBookingFragmentMembersInjector.injectStripeKeyHolder(it, StripeKeyHolder("pk_test_stand_in"))
                CreateBookingFragmentMembersInjector.injectPaymentDataStore(it, StripeEphemeralKeyProvider(rider.payments))
            }
            if (it is ScanCodeCreateBookingFragment) {
                CreateBookingViewMembersInjector.injectStripeHolder(it, StripeHolder(null))
                CreateBookingViewMembersInjector.injectStripeKeyHolder(it, StripeKeyHolder("pk_test_stand_in"))
                CreateBookingViewMembersInjector.injectPaymentDataStore(it, StripeEphemeralKeyProvider(rider.payments))
            }
        }
    }

    override fun getEventListener(requestingFragmentClass: KClass<out Fragment>, tag: String?): EventListenerProvider = coordinator
}

/**
 * J16 and J17 through the create-booking coordinator and its screens: a typed vehicle code is booked (J16's card
 * pre-authorisation is in CreateBookingJobsTest: Stripe's 3-D Secure step has no stand-in); the vehicle shown on the
 * map is booked with the swipe gesture, after the damage check.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CoreTestApplication::class)
class CreateBookingFlowTest {
    @get:Rule
    val ride = RideRule()

    private fun waitFor(done: () -> Boolean) {
        repeat(200) { if (done()) return else ride.settle() }
        throw AssertionError("timed out on ${screen()}")
    }

    private lateinit var host: CreateHostActivity
    private var booked: SharingBooking? = null

    private fun screen() = host.supportFragmentManager.fragments.lastOrNull()

    private fun <T : android.view.View> view(id: Int): T = screen()!!.requireView().findViewById(id)

    /** Opens the create-booking flow in [mode] for a new rider whose chosen payment method is a SEPA account. */
    private fun open(mode: CreateBookingSelectVehicleMode): Rider {
        val rider = Rider(ride.backend)
        runBlocking {
            val sepa = PaymentMethodDetails.Sepa(rider.addSepaAccount(), "3000")
            rider.payments.cachePaymentMethodType(sepa.type)
            rider.payments.cachePaymentMethodDetails(sepa)
        }
        val cache = InMemoryCache().apply { ensureCache<Any>("MTools:SharingSDK:SharingZones") }
        val here = object : LocationProvider {
            override suspend fun getLocation(): Result<Location> = Result.Success(ride.here)
        }
        val media = MediaRepository(ApplicationContextProvider(RuntimeEnvironment.getApplication()), rider.retrofit.create(MediaService::class.java))
        val routes = MapModule().provideRouteProvider(rider.retrofit, MapModule().provideMapService(rider.retrofit))
        val coordinator = SharingCreateBookingCoordinator(
            Provider { SelectPaymentMethodCoordinator(cache) }, SharingServiceAreaConfigsManager(cache, rider.sharing), cache
        ).apply {
            init(mode)
            onBookingCreated = { booked = it }
        }
        host = Robolectric.buildActivity(CreateHostActivity::class.java).setup().get()
        host.rider = rider
        host.coordinator = coordinator
        host.viewModels = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
                CreateBookingViewModel::class.java -> CreateBookingViewModel(rider.sharing, here, rider.payments, cache)
                ApplyActionLoadingViewModel::class.java -> ApplyActionLoadingViewModel(rider.sharing, rider.payments, media)
                DamageCheckViewModel::class.java -> DamageCheckViewModel()
                ScanViewModel::class.java -> ScanViewModel()
                CodeInputViewModel::class.java -> CodeInputViewModel()
                GeneralMapViewModel::class.java -> GeneralMapViewModel(routes)
                else -> error("no view model $modelClass")
            } as T
        }
        coordinator.attach(ScreenNavigator(host, host.supportFragmentManager, RideHostActivity.CONTAINER))
        coordinator.start()
        // The loading screen on top goes once the vehicles are in.
        waitFor { host.supportFragmentManager.fragments.size == 1 }
        return rider
    }

    @Test
    fun j16_typedVehicleCodeIsBooked() {
        val rider = open(CreateBookingSelectVehicleMode.SCAN_CODE)
        view<android.view.View>(R.id.sharing_map_secondary_button).performClick()
        waitFor { screen() is BarCodeScanFragment }
        // No camera here: the scanner's close button leads to typing the code.
        view<android.view.View>(com.garvevik.mtools.core.R.id.mmt_core_left_button).performClick()
        waitFor { screen() is CodeInputFragment }
        view<EditText>(com.garvevik.mtools.core.R.id.mmt_core_input_field).setText("GV-2001")
        view<android.view.View>(com.garvevik.mtools.core.R.id.mmt_core_submit_button).performClick()

        waitFor { booked != null }
        assertEquals("GV-2001", booked!!.vehicle.sku)
        assertEquals(BookingStatus.STARTED, runBlocking { rider.sharing.fetchBooking(booked!!.id) }.orFail().status)
    }

    @Test
    fun j17_swipeDamageCheckThenBooked() {
        val rider = open(CreateBookingSelectVehicleMode.SELECT_ON_MAP)
        val swipe = view<MmtSwipeButton>(R.id.sharing_swipe_map_swipe_button)
        waitFor { swipe.isEnabled }
        swipe.onStateChanged!!.invoke(MmtSwipeButton.DragState.RIGHT, MmtSwipeButton.DragState.LEFT, true)
        ride.settle()
        assertTrue(screen() is DamageCheckFragment)

        view<android.view.View>(R.id.sharing_no_damage_button).performClick()
        waitFor { booked != null }
        assertEquals(BookingStatus.STARTED, runBlocking { rider.sharing.fetchBooking(booked!!.id) }.orFail().status)
    }
}
