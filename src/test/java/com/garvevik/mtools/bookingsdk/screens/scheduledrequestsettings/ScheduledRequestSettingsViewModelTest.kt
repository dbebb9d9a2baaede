package com.garvevik.mtools.bookingsdk.screens.scheduledrequestsettings

import android.os.Looper
import androidx.lifecycle.LiveData
import com.garvevik.mtools.bookingsdk.businesslayer.model.ScheduledNotificationDisplayOption
import com.garvevik.mtools.bookingsdk.businesslayer.model.ScheduledNotificationRequestOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScheduledRequestSettingsViewModelTest {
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
