package com.garvevik.mtools.sharing.config

import com.garvevik.mtools.core.ui.architecture.BaseApplication
import com.garvevik.mtools.core.ui.architecture.CoreTestApplication
import com.garvevik.mtools.sharing.config.model.CreateBookingSelectVehicleMode
import com.garvevik.mtools.sharing.view.bookingcheck.model.VehicleCheckType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CoreTestApplication::class)
class SharingAppConfigLoaderTest {
    @Test
    fun readsTheSharingConfigNamedInTheManifest() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication

        val config = SharingAppConfigLoader.loadAppConfig(app, app.getAppConfig()).sharingConfig

        assertEquals(CreateBookingSelectVehicleMode.SELECT_ON_MAP, config.createBookingSelectVehicleMode)
        assertTrue(config.endBookingChecks.imageProof && config.endBookingChecks.damageCheck && config.endBookingChecks.endBookingCheck)
        assertEquals(VehicleCheckType.VEHICLE_OUTSIDE_OF_SERVICE_AREA, config.enabledEndBookingChecks.first())
        assertTrue(config.tutorialEnabled)
    }
}
