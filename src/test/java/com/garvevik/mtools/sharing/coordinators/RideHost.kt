package com.garvevik.mtools.sharing.coordinators

import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import backendstub.BackendStub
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
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.architecture.ViewModelInjector
import com.garvevik.mtools.map.di.module.MapModule
import com.garvevik.mtools.map.ui.generalmap.GeneralMapViewModel
import com.garvevik.mtools.payment.businesslayer.PaymentRepository
import com.garvevik.mtools.payment.datalayer.PaymentService
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import com.garvevik.mtools.sharing.data.network.SharingApiService
import com.garvevik.mtools.sharing.view.activebooking.SharingActiveBookingMapViewModel
import com.garvevik.mtools.sharing.view.booking.ApplyActionLoadingViewModel
import com.garvevik.mtools.sharing.view.bookingcheck.EndBookingCheckViewModel
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckViewModel
import com.garvevik.mtools.sharing.view.damagecheck.list.DamageListViewModel
import com.garvevik.mtools.sharing.view.damagecheck.report.DamageReportViewModel
import com.garvevik.mtools.sharing.view.genericactions.GenericActionsScreen
import com.garvevik.mtools.sharing.view.imagecapture.ImageProofViewModel
import com.garvevik.mtools.sharing.view.reservedbooking.ReservedBookingViewModel
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.android.AndroidInjector
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import kotlin.reflect.KClass

/** Hosts the ride screens as the main activity does: the coordinator hands each screen its listener, the injector its view models. */
class RideHostActivity : AppCompatActivity(), ScreenComponentProvider {
    lateinit var coordinator: BaseCoordinator
    lateinit var viewModels: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
    }

    override fun createInjectorBuilder(fragmentClass: KClass<*>) = object : FragmentInjectorBuilder {
        @Suppress("UNCHECKED_CAST")
        override fun androidInjector() = AndroidInjector<Fragment> {
            ViewModelInjector.setViewModelFactory(it as ViewModelFragment<ViewModel, FragmentListener>, viewModels)
        }
    }

    override fun getEventListener(requestingFragmentClass: KClass<out Fragment>, tag: String?): EventListenerProvider = coordinator

    companion object {
        const val CONTAINER = 4243
    }
}

/**
 * The ride screens over the backend stand-in (on a free port of 127.0.0.1), signed in as its seeded driver; the device's location
 * is [here] (the first vehicle's spot unless a test moves it).
 */
class RideRule : ExternalResource() {
    lateinit var backend: BackendStub
    lateinit var repository: SharingRepository
    lateinit var activity: RideHostActivity
    val cache = InMemoryCache().apply { ensureCache<Any>("MTools:SharingSDK:SharingZones") }
    var here = Location("test").apply { latitude = 59.9106; longitude = 10.7263 }
    private lateinit var viewModels: ViewModelProvider.Factory

    override fun before() {
        backend = BackendStub.start(0)
        val token = backend.signIn(EMAIL, "password123")[0]
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        val retrofit = Retrofit.Builder().baseUrl(backend.url()).client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
        val app = RuntimeEnvironment.getApplication()
        repository = SharingRepository(retrofit.create(SharingApiService::class.java), gson)
        val media = MediaRepository(ApplicationContextProvider(app), retrofit.create(MediaService::class.java))
        val payments = PaymentRepository(retrofit.create(PaymentService::class.java), SharedPrefsHelper(app, "user_prefs"))
        val routes = MapModule().provideRouteProvider(retrofit, MapModule().provideMapService(retrofit))
        val location = object : LocationProvider {
            override suspend fun getLocation(): Result<Location> = Result.Success(here)
        }
        viewModels = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
                ReservedBookingViewModel::class.java -> ReservedBookingViewModel(repository, location, cache)
                SharingActiveBookingMapViewModel::class.java -> SharingActiveBookingMapViewModel(repository, location, cache)
                ApplyActionLoadingViewModel::class.java -> ApplyActionLoadingViewModel(repository, payments, media)
                DamageCheckViewModel::class.java -> DamageCheckViewModel()
                DamageListViewModel::class.java -> DamageListViewModel(repository)
                DamageReportViewModel::class.java -> DamageReportViewModel()
                EndBookingCheckViewModel::class.java -> EndBookingCheckViewModel(repository)
                ImageProofViewModel::class.java -> ImageProofViewModel(repository, media)
                GenericActionsScreen::class.java -> GenericActionsScreen()
                GeneralMapViewModel::class.java -> GeneralMapViewModel(routes)
                else -> error("no view model $modelClass")
            } as T
        }
    }

    override fun after() {
        backend.stop()
    }

    /** A booking of the seeded driver, made on the stand-in, as the app reads it. */
    fun booking(vehicle: String, reserve: Boolean): SharingBooking = fetch(backend.addBooking(EMAIL, vehicle, reserve))

    fun fetch(id: String): SharingBooking = runBlocking { (repository.fetchBooking(id) as Result.Success).data }

    /** Opens the host with [coordinator] driving it, as the main view model applies a coordinator. */
    fun <C : BaseCoordinator> host(coordinator: C): C {
        activity = Robolectric.buildActivity(RideHostActivity::class.java).setup().get()
        activity.coordinator = coordinator
        activity.viewModels = viewModels
        coordinator.attach(ScreenNavigator(activity, activity.supportFragmentManager, RideHostActivity.CONTAINER))
        coordinator.start()
        settle()
        return coordinator
    }

    /** Runs the main looper while the stand-in answers on OkHttp's and the IO dispatcher's threads. */
    fun settle() = repeat(25) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    /** Settles until [done] holds (the stand-in's answers take their time), at most ten seconds. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) settle()
    }

    fun top(): Fragment = activity.supportFragmentManager.fragments.last()

    fun <T : View> view(id: Int): T = checkNotNull(top().requireView().findViewById<T>(id)) { "no view $id on ${top()}" }

    fun click(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    /** Clicks the shown view of the top screen whose text is [text]. */
    fun click(text: String) {
        checkNotNull(shown(top().requireView()).firstOrNull { (it as? TextView)?.text?.toString() == text }) {
            "no \"$text\" on ${top()}: ${texts()}"
        }.performClick()
        settle()
    }

    fun texts(): List<String> = shown(top().requireView()).mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotBlank) }

    private fun shown(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }

    companion object {
        const val EMAIL = "driver@example.test"
    }
}
