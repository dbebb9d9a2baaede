package com.garvevik.mtools.sharing.notification.firebase

import android.app.NotificationManager
import android.content.Intent
import com.garvevik.mtools.sharing.ProgramRule
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment
import com.google.firebase.messaging.FcmBroadcastProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the program's start: a document-verification push in the app, then with the app in the background. */
@RunWith(RobolectricTestRunner::class)
class DocumentVerificationPushJobTest {
    @get:Rule
    val program = ProgramRule()

    private val notifications get() = shadowOf(program.app.getSystemService(NotificationManager::class.java))

    /** The host's message broadcast, handed on as the messaging receiver does, then the service it starts. */
    private fun push(type: String) {
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            .putExtra("type", type).putExtra("data", """{"document_verification_id":"dv_1"}""")
        FcmBroadcastProcessor(program.app).process(message)
        program.waitFor("the messaging service started") { shadowOf(program.app).peekNextStartedService() != null }
        Robolectric.buildService(MToolsSharingPushNotificationService::class.java, shadowOf(program.app).nextStartedService)
            .create().startCommand(0, 1)
    }

    private fun showsVerification() =
        (program.activity as MToolsSharingMainActivity).supportFragmentManager.findFragmentById(R.id.fragment_container) is DocumentVerificationFragment

    @Test
    fun aVerificationPushOpensTheVerificationScreenInTheAppOrThroughANotificationFromTheBackground() {
        program.launch()
        val first = program.signIn()
        assertEquals("the device's push token, registered at sign-in", 1, program.backend.pushTokens("driver@example.test").size)
        push("document_verification_failure")
        program.waitFor("the verification screen", 15, ::showsVerification)
        assertEquals(0, notifications.size())

        program.background()
        push("document_verification_failure")
        program.waitFor("a notification") { notifications.size() == 1 }
        notifications.allNotifications.single().contentIntent.send()
        val opened = program.follow()
        assertEquals(MToolsSharingMainActivity::class.java, opened.javaClass)
        assertNotSame(first, opened)
        program.waitFor("the verification screen", 30, ::showsVerification)
    }
}
