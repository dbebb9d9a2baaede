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
  // ACTION_DIAL only fills in the dialer and places no call, so no call permission is needed.
  context.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
}

@Suppress("unused")
fun Activity.startActivityAndFinish(activityClass: Class<out Activity>, extras: Bundle? = null) {
  startActivity(Intent(this, activityClass).apply {
    extras?.let {
      putExtras(it)
    }
  })

  // Finishing after starting removes this activity from the back stack.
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
  // A null userId removes the placeholder, leaving the rest of the text.
  val formattedText = txt.replace("USER_ID", userId ?: "")
  ShareCompat.IntentBuilder(activity)
    .setType("text/plain")
    .setText(formattedText)
    .startChooser()
}
