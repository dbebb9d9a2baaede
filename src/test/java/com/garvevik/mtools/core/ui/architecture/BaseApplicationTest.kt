package com.garvevik.mtools.core.ui.architecture

import com.garvevik.mtools.core.config.model.MToolsEnvironment
import com.yariksoffice.lingver.Lingver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

class CoreTestApplication : BaseApplication()

@RunWith(RobolectricTestRunner::class)
@Config(application = CoreTestApplication::class, qualifiers = "fr")
class BaseApplicationTest {
    @Test
    fun startReadsTheCoreConfigNamedInTheManifestAndSetsItsLanguage() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication

        assertEquals("http://127.0.0.1:8480/api/", app.getAppConfig().baseUrl)
        assertEquals(MToolsEnvironment.PRODUCTION, app.getAppConfig().environment)
        assertEquals("en", Lingver.getInstance().getLanguage())
    }
}
