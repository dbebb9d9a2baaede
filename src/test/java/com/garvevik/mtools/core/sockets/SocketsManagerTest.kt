package com.garvevik.mtools.core.sockets

import backendstub.BackendStub
import backendstub.ChannelsStub
import com.garvevik.mtools.sharing.Rider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's SocketsManager against the channels stand-in: a private channel is signed for its own user only. */
@RunWith(RobolectricTestRunner::class)
class SocketsManagerTest {
    private val backend = BackendStub.start(0)
    private val channels = ChannelsStub.start(backend)

    @After
    fun stop() {
        channels.stop()
        backend.stop()
    }

    @Test
    fun theUsersOwnChannelSubscribesAndAnotherUsersChannelIsRefused() {
        val other = Rider(backend)
        val rider = Rider(backend)
        assertEquals(null, rider.connectSockets().second)
        assertTrue(rider.connectSockets(other.id).second != null)
    }
}
