package com.garvevik.mtools.core.session.crypto.storage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesStorageTest {
    @Test
    fun keepsReadsAndClearsValuesAcrossInstances() {
        val context = RuntimeEnvironment.getApplication()
        PreferencesStorage(context).put("refresh_token", "r-1")
        val storage = PreferencesStorage(context)
        assertEquals("r-1", storage.get("refresh_token"))
        storage.put("refresh_token", null)
        assertNull(storage.get("refresh_token"))
        storage.put("access_token", "a-1")
        storage.remove("access_token")
        assertNull(PreferencesStorage(context).get("access_token"))
    }
}
