package com.garvevik.mtools.signup.screens.resetpassword

import android.os.Looper
import androidx.lifecycle.LiveData
import backendstub.BackendStub
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.datalayer.UserSdkService
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Password reset through the view model against the backend stand-in; a refused request must not read as sent. */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordViewModelTest {
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun <T> LiveData<ConsumableValue<T>>.consumed(): T? = value?.consume()

    @Test
    fun resetIsSentForAnAddressAndRefusedWithoutOne() {
        val service = Retrofit.Builder().baseUrl(backend.url())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
            .build().create(UserSdkService::class.java)
        val viewModel = ResetPasswordViewModel(MToolsUserRepository(service))

        viewModel.resetPassword("driver@example.test")
        idleUntil { viewModel.success.value != null || viewModel.error.value != null }
        assertEquals(true, viewModel.success.consumed())
        assertNull(viewModel.error.value)

        viewModel.resetPassword(" ")
        idleUntil { viewModel.error.value != null }
        assertTrue(viewModel.error.consumed() != null)
        assertNull(viewModel.success.consumed())
    }
}
