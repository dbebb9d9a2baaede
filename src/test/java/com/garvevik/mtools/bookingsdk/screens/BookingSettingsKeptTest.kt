package com.garvevik.mtools.bookingsdk.screens

import android.content.pm.PackageInfo
import android.os.Looper
import androidx.lifecycle.LiveData
import com.garvevik.mtools.bookingsdk.businesslayer.model.ScheduledNotificationDisplayOption
import com.garvevik.mtools.bookingsdk.businesslayer.model.ScheduledNotificationRequestOption
import com.garvevik.mtools.bookingsdk.screens.scheduledrequestsettings.ScheduledRequestSettingsViewModel
import com.garvevik.mtools.bookingsdk.screens.scheduledrequestsettings.ScheduledSettingsModel
import com.garvevik.mtools.bookingsdk.screens.selectnavigation.SelectMapNavigationViewModel
import com.garvevik.mtools.bookingsdk.screens.selectnavigation.model.MapNavigationItem
import com.garvevik.mtools.core.businesslayer.navigation.NavigationProvider
import com.garvevik.mtools.core.utils.ProviderPackageNames
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookingSettingsKeptTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun <T> LiveData<T>.await(until: (T) -> Boolean = { true }): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { if (until(it)) return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    @Test
    fun chosenNavigationAppIsKeptAndShownAgainAmongTheInstalledOnes() {
        listOf(NavigationProvider.GOOGLE_MAPS, NavigationProvider.WAZE).forEach { provider ->
            shadowOf(context.packageManager).installPackage(
                PackageInfo().apply { packageName = ProviderPackageNames.getMapPackage(provider) }
            )
        }
        val requested = listOf(NavigationProvider.GOOGLE_MAPS, NavigationProvider.WAZE, NavigationProvider.HERE_MAPS)
        val first = SelectMapNavigationViewModel().apply { setContext(context) }
        first.findAvailableNavigationProviderList(requested)
        val shown = first.items.await()
        assertEquals(listOf(NavigationProvider.GOOGLE_MAPS, NavigationProvider.WAZE), shown.map { it.type })
        first.saveNavigationProvider(shown[1])
        first.selectedItem.await()

        val again = SelectMapNavigationViewModel().apply { setContext(context) }
        again.findAvailableNavigationProviderList(requested)
        val items: List<MapNavigationItem> = again.items.await()
        assertEquals(listOf(false, true), items.map { it.isSelected })
    }

    @Test
    fun scheduledRequestOptionsAreKeptAndNeverHidesTheDisplayOptions() {
        val first = ScheduledRequestSettingsViewModel().apply { setContext(context) }
        first.saveRequestAndNotify(ScheduledNotificationRequestOption.WHILE_ONLINE)
        first.getLiveSettings().await()
        first.saveDisplayAndNotify(ScheduledNotificationDisplayOption.NEVER)
        first.getLiveSettings().await { it.getDisplayOptions()?.any { o -> o.isChecked() } == true }

        val again = ScheduledRequestSettingsViewModel().apply { setContext(context) }
        again.loadSettings()
        val shown: ScheduledSettingsModel = again.getLiveSettings().await()
        assertEquals(ScheduledNotificationRequestOption.WHILE_ONLINE,
            shown.getNotificationOptions().single { it.isChecked() }.getValue())
        assertEquals(ScheduledNotificationDisplayOption.NEVER,
            shown.getDisplayOptions()!!.single { it.isChecked() }.getValue())

        again.saveRequestAndNotify(ScheduledNotificationRequestOption.NEVER)
        again.getLiveSettings().await { it.getDisplayOptions() == null }
    }
}
