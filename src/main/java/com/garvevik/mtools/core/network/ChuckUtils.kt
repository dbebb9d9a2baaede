/*
 * Records a received push notification in Chuck's HTTP inspector by dressing it up as a fake HTTP
 * transaction. logPushNotification fills the transaction from the notification's key/value map and
 * then hands it to logToChuck, which writes it through Chuck's content provider. Any failure along
 * the way is caught and only logged.
 */
package com.garvevik.mtools.core.network

import android.content.Context
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider
import com.readystatesoftware.chuck.internal.data.HttpTransaction
import com.readystatesoftware.chuck.internal.data.LocalCupboard
import okhttp3.Headers.Companion.toHeaders
import timber.log.Timber
import java.util.Date

object ChuckUtils {
    /**
     * Inserts the transaction, then copies the id from the returned row URI into the transaction
     * and writes the row again, so the stored row carries its own id.
     */
    private fun logToChuck(context: Context, transaction: HttpTransaction) {
        val inputValues = LocalCupboard.getInstance().withEntity(HttpTransaction::class.java).toContentValues(transaction)
        val notificationUri = context.contentResolver.insert(ChuckContentProvider.TRANSACTION_URI, inputValues)

        if (notificationUri != null) {
            Timber.d("MToolsChuckUtils Added data to Chuck logs! $notificationUri")
            // A missing or non-numeric last segment throws here; the exception propagates to the
            // catch in logPushNotification.
            val transactionId = notificationUri.lastPathSegment?.toLong()
            transaction.id = transactionId!!

            val updateInputValues = LocalCupboard.getInstance().withEntity(HttpTransaction::class.java).toContentValues(transaction)
            val updated = context.contentResolver.update(notificationUri, updateInputValues, null, null)

            Timber.d("MToolsChuckUtils Updated notification in Chuck logs. Updated: $updated")
        } else {
            Timber.d("MToolsChuckUtils Failed to add data to chuck logs. Data body: ${transaction.requestBody}")
        }
    }

    fun logPushNotification(map: Map<String, String>?, payloadKey: String, baseUrl: String, appName: String, context: Context) {
        try {
            val transaction = HttpTransaction()

            transaction.protocol = "Firebase"
            transaction.responseCode = 200
            transaction.method = "PUSH"
            // For baseUrl "base/" and appName "shop" this gives "base/shop/received/push"; no
            // separator is inserted between the two.
            transaction.url = "$baseUrl$appName/received/push"
            transaction.requestHeaders = emptyList()
            transaction.requestDate = Date()
            transaction.requestBody = "{}"
            transaction.setResponseBodyIsPlainText(true)
            // Counts map entries, not bytes; a null map gives 0.
            transaction.responseContentLength = (map?.size ?: 0).toLong()

            // The entry under payloadKey becomes the response body; if it is absent or the map is
            // null, "{}" is formatted instead.
            val payload = map?.get(payloadKey) ?: "{}"

            transaction.responseBody = com.readystatesoftware.chuck.internal.support.FormatUtils.formatJson(payload)

            // Every other entry becomes a response header with its first letter upper-cased, so
            // "type" is shown as "Type".
            val headers = map
                ?.filter { it.key != payloadKey }
                ?.mapKeys { entry -> entry.key.capitalize() }

            transaction.setResponseHeaders((headers ?: emptyMap()).toHeaders())
            transaction.responseDate = Date()

            logToChuck(context, transaction)
        } catch (throwable: Throwable) {
            Timber.i(throwable, "Exception occurred when trying to log payload to Chuck, logging probably failed.")
        }
    }
}
