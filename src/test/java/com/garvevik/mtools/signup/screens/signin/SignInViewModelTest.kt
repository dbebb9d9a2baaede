package com.garvevik.mtools.signup.screens.signin

import android.os.Looper
import androidx.lifecycle.LiveData
import backendstub.BackendStub
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import com.garvevik.mtools.core.network.HeadersInterceptor
import com.garvevik.mtools.core.session.AuthSessionManager
import com.garvevik.mtools.core.session.crypto.CryptoManager
import com.garvevik.mtools.core.session.crypto.storage.PreferencesStorage
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.datalayer.UserSdkService
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Sign-in through the view model and the repository against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInViewModelTest {
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    private fun <T> LiveData<ConsumableValue<T>>.await(): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return value?.consume()
    }

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneOpensTheSession() {
        val context = RuntimeEnvironment.getApplication()
        val session = AuthSessionManager(CryptoManager(context, PreferencesStorage(context)), HeadersInterceptor.Builder().build())
        val service = Retrofit.Builder().baseUrl(backend.url())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
            .build().create(UserSdkService::class.java)
        val viewModel = SignInViewModel(MToolsUserRepository(service), session)

        viewModel.signIn("driver@example.test", "not-the-password")
        val refusal = viewModel.errors.await() as MToolsNetworkException
        assertEquals(MToolsServerErrorCode.UNAUTHORIZED, refusal.serverErrorCode)
        assertFalse(session.isLoggedIn())

        viewModel.signIn("driver@example.test", "password123")
        val credentials = viewModel.credentials.await()!!
        assertTrue(session.isLoggedIn())
        assertEquals(credentials.accessToken, session.getAccessToken())
    }
}
