/*
 * Receives Firebase data messages about document verification and turns each into a
 * NotificationMessage. The "data" JSON is parsed into SharingPushPayloadDataNm and combined with
 * the "type" key into a SharingPushPayloadBooking. The result is posted to NotificationBus, and
 * when nothing observes the bus a system notification is shown first. Fields are injected in
 * onCreate, and the companion exposes token fetching to the login handler.
 */
package com.garvevik.mtools.sharing.notification.firebase

import android.annotation.SuppressLint
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.safeCall
import com.garvevik.mtools.core.config.getConfiguration
import com.garvevik.mtools.core.network.ChuckUtils
import com.garvevik.mtools.sharing.di.SharingComponentProvider
import com.garvevik.mtools.sharing.notification.firebase.model.SharingPushPayloadBooking
import com.garvevik.mtools.sharing.notification.firebase.model.SharingPushPayloadDataNm
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import timber.log.Timber

class MToolsSharingPushNotificationService : FirebaseMessagingService() {

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var userRepository: MToolsUserRepository

    @Inject
    lateinit var inMemoryCache: InMemoryCache

    /**
     * Injects gson, userRepository and inMemoryCache only when the application implements
     * SharingComponentProvider; otherwise those lateinit fields stay unset.
     */
    override fun onCreate() {
        super.onCreate()

        Timber.d("$TAG onCreate.")

        (application as? SharingComponentProvider)?.getComponent()
            ?.injectPushNotificationService(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        Timber.tag(TAG).d("$TAG onDestroy.")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("$TAG onMessageReceived.")
        // Logs the raw data map. When no configuration is cached, baseUrl and clientName fall back
        // to empty strings.
        ChuckUtils.logPushNotification(
            remoteMessage.data,
            "data",
            inMemoryCache.getConfiguration()?.baseUrl ?: "",
            inMemoryCache.getConfiguration()?.clientName ?: "", this
        )
        // A message without a data map is only logged; nothing is posted or shown.
        if (remoteMessage.data.isNullOrEmpty()) {
            Timber.tag(TAG).d("$TAG Unknown Notification.")
        } else {
            Timber.tag(TAG).d("$TAG Message data:${remoteMessage.data}")
            Timber.tag(TAG).d("$TAG Message remoteMessage.messageId:${remoteMessage.messageId}")
            Timber.tag(TAG).d("$TAG Message remoteMessage.messageType:${remoteMessage.messageType}")
            Timber.tag(TAG).d("$TAG Message remoteMessage.notification:${remoteMessage.notification}")
            Timber.tag(TAG).d("$TAG Message remoteMessage.notification?.body:${remoteMessage.notification?.body}")
            Timber.tag(TAG).d("$TAG Message remoteMessage.notification?.title:${remoteMessage.notification?.title}")
            Timber.tag(TAG).d("$TAG Message remoteMessage.notification?.titleLocalizationKey:${remoteMessage.notification?.titleLocalizationKey}")
            Timber.tag(TAG).d("$TAG Message remoteMessage.notification?.bodyLocalizationKey:${remoteMessage.notification?.bodyLocalizationKey}")

            // A payload that cannot be parsed is treated as missing.
            val event: SharingPushPayloadDataNm? = try {
                // A missing "data" key makes Gson return null, and malformed JSON throws; both
                // cases end as a null event.
                gson.fromJson(remoteMessage.data["data"], SharingPushPayloadDataNm::class.java)
            } catch (e: Throwable) {
                null
            }
            if (event == null) {
                Timber.tag(TAG).d("event == null")
                return
            }

            // Any type other than exactly "document_verification_success", including a missing
            // "type" key, gives verificationSuccess = false.
            val bookingType = remoteMessage.data["type"]
            val isBookingCreated = bookingType == "document_verification_success"
            val notificationMessage = NotificationMessage(
                notificationPayload = SharingPushPayloadBooking(
                    id = event.documentVerificationId,
                    verificationSuccess = isBookingCreated
                )
            )
            // When a screen is observing, it handles the message itself, so no system notification
            // is shown.
            if (NotificationBus.hasObservers()) {
                NotificationBus.post(notificationMessage)
            }
            else {
                DocumentVerificationNotifier.showNotification(
                    this, notificationMessage,
                    MToolsSharingMainActivity::class.java
                )
                // The message is still posted after the system notification. LiveData keeps the
                // latest value, so an observer that registers later still receives it.
                NotificationBus.post(notificationMessage)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onNewToken(newToken: String) {
        // New tokens are only logged here. The repository gets the token through
        // fetchFirebaseToken once login completes.
        Timber.tag(TAG).d(" onNewToken")
    }

    companion object {
        private val TAG = MToolsSharingPushNotificationService::class.java.simpleName

        /**
         * Awaits the FirebaseMessaging token Task on the IO dispatcher. safeCall turns the outcome
         * into a Result, so callers branch on Result.Success.
         */
        suspend fun fetchFirebaseToken(): Result<String> = withContext(Dispatchers.IO) {
            safeCall {
                FirebaseMessaging.getInstance().token.await()
            }
        }
    }
}
