package com.garvevik.mtools.sharing

import com.garvevik.mtools.sharing.config.getSharingAppConfig
import com.garvevik.mtools.sharing.config.model.CreateBookingSelectVehicleMode
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The program's start against the stand-ins, and the graph handing the main screen on after sign-in. */
@RunWith(RobolectricTestRunner::class)
class MToolsSharingAppTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun startsWithTheConfiguredGraphAndShowsTheSignInChoice() {
        val app = program.app as MToolsSharingApp
        assertEquals(program.backend.url(), app.getComponent().getRetrofit().baseUrl().toString())
        val config = app.mToolsCoreInMemoryCache.getSharingAppConfig()!!.sharingConfig
        assertEquals(CreateBookingSelectVehicleMode.SELECT_ON_MAP, config.createBookingSelectVehicleMode)

        program.launch()
        program.waitForText(app.getString(R.string.mmt_usermodule_log_in))
        assertEquals(
            listOf(R.string.mmt_usermodule_sign_up, R.string.mmt_usermodule_log_in).map(app::getString),
            program.texts()
        )
    }

    @Test
    fun signingInOpensTheMainScreenInjectedFromTheGraph() {
        program.launch()
        program.waitForText(program.app.getString(R.string.mmt_usermodule_log_in))
        val main = program.signIn()
        assertTrue(main.javaClass.name, main is MToolsSharingMainActivity)
        assertEquals(program.app, (main as MToolsSharingMainActivity).application)
    }
}
