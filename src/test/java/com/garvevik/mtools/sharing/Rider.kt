package com.garvevik.mtools.sharing

import android.os.Looper
import androidx.fragment.app.Fragment
import backendstub.BackendStub
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.di.coremodules.NetworkModule
import com.garvevik.mtools.core.network.HeadersInterceptor
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import com.garvevik.mtools.core.sockets.SocketsManager
import com.garvevik.mtools.core.sockets.channels.toPrivateChannel
import com.garvevik.mtools.core.sockets.config.MToolsPusherService
import com.garvevik.mtools.core.sockets.config.PusherConfigRepository
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.payment.businesslayer.PaymentRepository
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.datalayer.PaymentService
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.CreateSharingBookingData
import com.garvevik.mtools.sharing.businesslayer.model.CreateSharingBookingPaymentMethodData
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import com.garvevik.mtools.sharing.data.network.SharingApiService
import com.garvevik.mtools.signup.businesslayer.memorycache.setCompleteUser
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser
import com.garvevik.mtools.signup.datalayer.UserSdkService
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.reflect.KClass

/** A new account signed in on the backend stand-in, with the app's own network stack and repositories for it. */
class Rider(val backend: BackendStub, val email: String = "rider${System.nanoTime()}@example.test") {
    val id: String = backend.addAccount(email, "password123")
    val accessToken: String = backend.signIn(email, "password123")[0]
    private val http = OkHttpClient.Builder().addInterceptor(HeadersInterceptor.Builder().build().apply { setAuthorization(accessToken) }).build()
    val retrofit = NetworkModule().let { it.provideRetrofit(backend.url(), http, it.provideGson()) }
    val sharing = SharingRepository(retrofit.create(SharingApiService::class.java), NetworkModule().provideGson())
    val payments = PaymentRepository(retrofit.create(PaymentService::class.java), SharedPrefsHelper(RuntimeEnvironment.getApplication(), "user_prefs"))

    /** Adds a SEPA account the way the Stripe SDK would (an ephemeral key, then a payment method); returns its id. */
    fun addSepaAccount(iban: String = "DE89370400440532013000"): String {
        val key = call(Request.Builder().url(backend.url() + "payments/stripe/ephemeral_key")
            .post(FormBody.Builder().add("api_version", "2020-03-02").build()).header("Authorization", "Bearer $accessToken"))
        val secret = Regex("\"secret\":\"([^\"]+)\"").find(key)!!.groupValues[1]
        val method = call(Request.Builder().url(backend.url() + "stripe/payment_methods")
            .post(FormBody.Builder().add("type", "sepa_debit").add("sepa_debit[iban]", iban).build()).header("Authorization", "Bearer $secret"))
        return Regex("\"id\":\"([^\"]+)\"").find(method)!!.groupValues[1]
    }

    /** Books the first vehicle with a SEPA account and starts the ride. */
    fun startRide(): SharingBooking = runBlocking {
        val vehicle = sharing.fetchVehicles().orFail().first()
        val paymentData = CreateSharingBookingPaymentMethodData.PostAuthPaymentMethod(addSepaAccount(), PaymentMethodType.SEPA_DEBIT)
        sharing.createBooking(CreateSharingBookingData(vehicle, false, null, paymentData)).orFail()
    }

    /** Ends the ride: the booking then waits for its payment. */
    fun endRide(booking: SharingBooking = startRide()): SharingBooking = runBlocking {
        sharing.updateBookingStatus(booking.id, BookingStatusTransitionEvent.COMPLETE).orFail()
    }

    /** The signed-in user in the app's memory cache, as the app keeps it after login. */
    fun cache() = InMemoryCache().apply {
        setCompleteUser(CompleteUser(accountDetails = runBlocking { MToolsUserRepository(retrofit.create(UserSdkService::class.java)).getUserAccountDetails().orFail() }))
    }

    /** Connects the app's SocketsManager to the channels stand-in and subscribes the private channel of [userId]; the failure, if any. */
    fun connectSockets(userId: String = id): Pair<SocketsManager, Throwable?> {
        val sockets = SocketsManager(PusherConfigRepository(retrofit.create(MToolsPusherService::class.java)))
        var connected = false
        sockets.connect().subscribe { connected = true }
        check(idleUntil { connected })
        var outcome: kotlin.Result<Unit>? = null
        sockets.addChannel(toPrivateChannel(userId)).connect()
            .subscribe({ outcome = kotlin.Result.success(Unit) }, { outcome = kotlin.Result.failure(it) })
        check(idleUntil { outcome != null })
        return sockets to outcome!!.exceptionOrNull()
    }

    private fun call(request: Request.Builder): String = http.newCall(request.build()).execute().use { it.body!!.string() }
}

fun <T> Result<T>.orFail(): T = when (this) {
    is Result.Success -> data
    is Result.Error -> throw AssertionError(exception)
}

/** Runs the main looper until the condition holds (10 s at most). */
fun idleUntil(condition: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        if (condition()) return true
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return false
}

/** A navigator that keeps the screens a coordinator shows, in order, without hosting them. */
class RecordingNavigator : FragmentNavigator {
    val shown = mutableListOf<Fragment>()
    override fun hasFragments() = shown.isNotEmpty()
    override fun addFragment(fragment: Fragment, showFragment: Boolean, transition: FragmentNavigator.ScreenTransition) { shown += fragment }
    override fun showFragment(fragment: Fragment, showFragment: Boolean, transition: FragmentNavigator.ScreenTransition) { shown += fragment }
    override fun findFragment(tag: String?): Fragment? = shown.lastOrNull { LogUtils.getTag(it::class) == tag }
    override fun clearScreensStack(replacementScreens: List<KClass<out Fragment>>) = shown.clear()
    override fun getCurrentFragment(): Fragment? = shown.lastOrNull()
    override fun popBackStack() { shown.removeLastOrNull() }
    override fun removeFragment(fragment: Fragment, transition: FragmentNavigator.ScreenTransition) { shown.remove(fragment) }
    override fun displayMessage(message: Int, duration: MToolsSnackbar.Duration) {}
    override fun displayMessage(message: String, duration: MToolsSnackbar.Duration) {}
    override fun displayMessageWithAction(message: Int, actionTextId: Int, duration: MToolsSnackbar.Duration, action: () -> Unit) {}
}
