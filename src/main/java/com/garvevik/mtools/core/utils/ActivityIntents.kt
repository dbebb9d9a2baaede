/*
 * Launches common Android intents as top-level functions: the dialer, an email chooser, a text
 * share chooser, and starting an activity with optional extras. The ActivityIntents object
 * forwards to these functions and marks each forwarder @JvmStatic, so Java callers can use them as
 * static methods. Calls need no set order and share no state.
 */
package com.garvevik.mtools.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ShareCompat
import com.garvevik.mtools.core.R

@Suppress("unused")
fun dialPhoneNumber(context: Context, phoneNumber: String) {
  // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
  // call.
  context.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
}

@Suppress("unused")
fun Activity.startActivityAndFinish(activityClass: Class<out Activity>, extras: Bundle? = null) {
  startActivity(Intent(this, activityClass).apply {
    extras?.let {
      putExtras(it)
    }
  })

  // The new activity is requested first and the current one is finished after, so the current
  // screen is dropped from the back stack.
  finish()
}

fun sendEmail(activity: Activity, emailAddress: String) {
  ShareCompat.IntentBuilder.from(activity)
    .addEmailTo(emailAddress)
    .setType("message/rfc822")
    .startChooser()
}

fun shareApp(activity: Activity, userId: String?) {
  val txt = activity.getString(R.string.mmt_core_module_tenant_specific_share_app_text)
  // Every USER_ID placeholder in the text is replaced, and a null user id replaces it with
  // nothing.
  val formattedText = txt.replace("USER_ID", userId ?: "")
  ShareCompat.IntentBuilder(activity)
    .setType("text/plain")
    .setText(formattedText)
    .startChooser()
}

/**
 * The intents above in the object form that screens call.
 */
object ActivityIntents {
  @JvmStatic
  fun dialPhoneNumber(context: Context, phoneNumber: String) = com.garvevik.mtools.core.utils.dialPhoneNumber(context, phoneNumber)

  @JvmStatic
  fun startCallIntent(activity: Activity, phoneNumber: String) = dialPhoneNumber(activity, phoneNumber)

  @JvmStatic
  fun startEmailIntent(activity: Activity, emailAddress: String) = sendEmail(activity, emailAddress)

  @JvmStatic
  fun startInviteFriends(activity: Activity, userId: String?) = shareApp(activity, userId)

  /**
   * Does the same as startInviteFriends.
   */
  @JvmStatic
  fun startInviteIntent(activity: Activity, userId: String?) = shareApp(activity, userId)

  @JvmStatic
  fun start(context: Context, activityClass: Class<out Activity>, extras: Bundle? = null) {
    context.startActivity(Intent(context, activityClass).apply { extras?.let { putExtras(it) } })
  }

  @JvmStatic
  fun startNewTask(context: Context, activityClass: Class<out Activity>) {
    // NEW_TASK together with CLEAR_TASK clears the existing task, so the target becomes its root
    // and Back does not return to earlier screens.
    context.startActivity(Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
  }
}
