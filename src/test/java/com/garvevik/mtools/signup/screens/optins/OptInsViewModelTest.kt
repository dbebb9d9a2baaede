package com.garvevik.mtools.signup.screens.optins

import android.os.Looper
import androidx.lifecycle.LiveData
import backendstub.BackendStub
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.config.model.MToolsOptInType
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.datalayer.UserSdkService
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The opt-in settings of a signed-in user, changed through the view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OptInsViewModelTest {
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

    private fun viewModel(accessToken: String): OptInsViewModel {
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $accessToken").build()) }
            .build()
        val service = Retrofit.Builder().baseUrl(backend.url()).client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
            .build().create(UserSdkService::class.java)
        return OptInsViewModel(MToolsUserRepository(service))
    }

    @Test
    fun turningTrackingOnIsSavedForTheUser() {
        val (accessToken, _) = backend.signIn("driver@example.test", "password123")
        val first = viewModel(accessToken)
        first.loadOptIns()
        assertFalse(first.optInsList.await()!!.first { it.optIn.type == MToolsOptInType.TRACKING }.optIn.status)

        first.updateOptIn(MToolsOptInType.TRACKING, true)
        val updated = first.optInUpdate.await()!!
        assertEquals(MToolsOptInType.TRACKING, updated.optIn.type)
        assertTrue(updated.optIn.status)

        val second = viewModel(accessToken)
        second.loadOptIns()
        assertTrue(second.optInsList.await()!!.first { it.optIn.type == MToolsOptInType.TRACKING }.optIn.status)
    }
}
