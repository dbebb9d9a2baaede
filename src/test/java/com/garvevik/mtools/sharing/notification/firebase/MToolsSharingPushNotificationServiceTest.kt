package com.garvevik.mtools.sharing.notification.firebase

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Observer
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A document-verification push as the messaging service receives it, with the app in front or in the background. */
@RunWith(RobolectricTestRunner::class)
class MToolsSharingPushNotificationServiceTest {
    // the service is created as the system does, in the manifest's application (its DI graph injects it)
    private val notifications get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @After
    fun unsubscribe() = NotificationBus.unsubscribe(this)

    private fun push(type: String) = Robolectric.setupService(MToolsSharingPushNotificationService::class.java).onMessageReceived(
        RemoteMessage.Builder("push@example.test").setData(mapOf("type" to type, "data" to "{\"document_verification_id\":\"dv_7\"}")).build())

    @Test
    fun inTheAppThePushGoesToTheAppAndNoNotificationShows() {
        val received = mutableListOf<NotificationMessage>()
        NotificationBus.subscribe(this, Observer { it.consume()?.let(received::add) })
        push("document_verification_success")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.size)
        assertTrue(received[0].notificationPayload.verificationSuccess)
        assertEquals(0, notifications.size())
    }

    @Test
    fun inTheBackgroundANotificationOpensTheMainScreenWithTheVerificationResult() {
        push("document_verification_failure")
        val notification = notifications.allNotifications.single()
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MToolsSharingMainActivity::class.java.name, opens.component!!.className)
        // the result also waits on the bus for the main screen that the notification opens
        var pending: NotificationMessage? = null
        NotificationBus.subscribe(this, Observer { pending = it.consume() })
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(pending!!.notificationPayload.verificationSuccess)
    }
}
