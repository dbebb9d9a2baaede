/*
 * Shows a local notification that reports whether a document verification succeeded, and cancels
 * it again. showNotification first builds the title and body from the message.
 * buildAndShowNotification then builds a notification whose tap reopens the given activity with
 * the message attached, makes sure the channel exists, and posts it. Show and cancel share one
 * fixed notification id, so a new result replaces the old one, and cancelNotification removes
 * whichever one is shown.
 */
package com.garvevik.mtools.sharing.notification.firebase

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.garvevik.mtools.sharing.R

/**
 * Channel used for every notification posted here; it is created only when missing, so its name
 * and importance apply only on first creation.
 */
private const val DOCUMENT_VERIFICATION_CHANNEL_ID = "Channel::Id::DocumentVerification"
/**
 * Single id shared by show and cancel, so showing twice replaces the first notification instead of
 * stacking.
 */
private const val NOTIFICATION_ID = 12
/**
 * Extra key under which the message travels in the activity launch intent.
 */
private const val PUSH_NOTIFICATION_PAYLOAD = "key::MTools::PushNotificationPayload"

/**
 * Shows and cancels the local notification about the result of a document verification.
 */
internal object DocumentVerificationNotifier {
    fun showNotification(
        context: Context,
        notificationMessage: NotificationMessage,
        activityClass: Class<out Activity?>
    ) {
        val notificationManager = NotificationManagerCompat.from(context)

        buildAndShowNotification(
            context = context,
            notificationManager = notificationManager,
            notificationMessage = notificationMessage,
            activityClass = activityClass,
            body = buildBody(context, notificationMessage),
            title = buildTitle(context, notificationMessage)
        )
    }

    fun cancelNotification(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(NOTIFICATION_ID)
    }

    private fun createNotificationChannel(
        context: Context,
        channelId: String,
        channelName: String,
        importance: Int
    ) {
        val notificationManager = NotificationManagerCompat.from(context)
        // Channels exist only from API 26; on older versions nothing is created and the builder's
        // priority, sound and vibration settings apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            notificationManager.getNotificationChannel(channelId) == null
        ) {
            val notificationChannel = NotificationChannel(channelId, channelName, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun createStartAppPendingIntent(
        context: Context,
        notificationMessage: NotificationMessage?,
        activityClass: Class<out Activity?>
    ): PendingIntent {
        val newIntent = Intent(context, activityClass)
        newIntent.putExtra(PUSH_NOTIFICATION_PAYLOAD, notificationMessage)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every call and
        // swaps in the latest message extra; FLAG_IMMUTABLE stops the receiver from filling in the
        // intent.
        return PendingIntent.getActivity(
            context,
            0,
            newIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun buildAndShowNotification(
        context: Context,
        notificationManager: NotificationManagerCompat,
        notificationMessage: NotificationMessage?,
        activityClass: Class<out Activity?>,
        body: String,
        title: String
    ) {
        // The vibration pattern starts with a 1000 ms delay and then alternates 1000 ms on and
        // off; setAutoCancel removes the notification once it is tapped.
        val notification = NotificationCompat.Builder(context, DOCUMENT_VERIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.mmt_sharing_garvevik_logo)
            .setSound(
                RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION
                )
            )
            .setVibrate(longArrayOf(1000L, 1000L, 1000L, 1000L, 1000L))
            .setLights(Color.BLUE, 300, 300)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(
                createStartAppPendingIntent(
                    context,
                    notificationMessage,
                    activityClass
                )
            )
            .setAutoCancel(true)
            .build()
        val channelName = context.getString(R.string.mmt_sharing_freefloat_notification_channel)
        // The channel must exist before notify, or Android 8 and later will not show the
        // notification; creating it after build() is fine because the builder only stores the
        // channel id.
        createNotificationChannel(
            context,
            DOCUMENT_VERIFICATION_CHANNEL_ID,
            channelName,
            NotificationManager.IMPORTANCE_MAX
        )
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    private fun buildBody(
        context: Context,
        notificationMessage: NotificationMessage?
    ): String {
        val defaultText = context.getString(R.string.mmt_core_unknown_notification_message)
        return notificationMessage?.let {
            // Only an explicit true gives the success text; false, or null if the payload allows
            // it, gives the failure text.
            if (it.notificationPayload.verificationSuccess == true) {
                context.getString(R.string.mmt_document_verification_notification_success_message)
            } else {
                context.getString(R.string.mmt_document_verification_notification_failure_message)
            }
        } ?: defaultText
    }

    private fun buildTitle(
        context: Context,
        notificationMessage: NotificationMessage?
    ): String {
        val defaultText = context.getString(R.string.mmt_core_unknown_notification_title)
        // The content of the message is ignored; any non-null message gets the same done title.
        return notificationMessage?.let {
            context.getString(R.string.mmt_document_verification_notification_done_title)
        } ?: defaultText
    }
}
