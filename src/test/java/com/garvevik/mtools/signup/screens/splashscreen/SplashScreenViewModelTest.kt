package com.garvevik.mtools.signup.screens.splashscreen

import android.os.Looper
import androidx.lifecycle.LiveData
import backendstub.BackendStub
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.cache.DataCache
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinkType
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.datalayer.UserSdkService
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The splash screen's start: the tenant links from the backend stand-in, kept for when it can't be reached. */
@RunWith(RobolectricTestRunner::class)
class SplashScreenViewModelTest {

    private fun <T> LiveData<ConsumableValue<T>>.await(): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return value?.consume()
    }

    private fun viewModel(url: String, links: TenantLinksManager): SplashScreenViewModel {
        val service = Retrofit.Builder().baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
            .build().create(UserSdkService::class.java)
        return SplashScreenViewModel(MToolsUserRepository(service), links)
    }

    @Test
    fun linksAreFetchedAndStoredThenServeWhenTheBackendIsGone() {
        val context = RuntimeEnvironment.getApplication()
        val links = TenantLinksManager(DataCache(SharedPrefsHelper(context, "user"), SharedPrefsHelper(context, "app"), Gson()))
        val backend = BackendStub.start(0)
        val url = backend.url()

        val first = viewModel(url, links)
        first.initialiseApp()
        assertNotNull(first.initialised.await())
        assertEquals("https://legal.example.test/terms", links.getLink(TenantLinkType.TERMS_AND_CONDITIONS, Locale.ENGLISH))

        backend.stop()
        val second = viewModel(url, links)
        second.initialiseApp()
        assertNotNull(second.initialised.await())

        links.clearLinks()
        assertEquals("", links.getLink(TenantLinkType.TERMS_AND_CONDITIONS, Locale.ENGLISH))
        val third = viewModel(url, links)
        third.initialiseApp()
        assertNotNull(third.errors.await())
        assertFalse(links.hasLinks())
    }
}
