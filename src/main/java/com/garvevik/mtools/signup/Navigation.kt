package com.garvevik.mtools.signup

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.garvevik.mtools.core.utils.ActivityIntents
import com.garvevik.mtools.core.utils.hasLocationPermission
import com.garvevik.mtools.core.utils.requestLocationPermission
import com.garvevik.mtools.core.utils.startActivityAndFinish

/**
 * Extension method to [Activity]
 */
fun Activity.launchActivity(activityClass: Class<out Activity>, intentExtras: Bundle?) {
    // With permission, the target starts with the extras and this activity closes, so the sign-in
    // flow is not returned to. Without, the request's result decides. A denial shows a message and
    // closes this activity. A grant starts the target in a new task without the extras.
    if (hasLocationPermission(this))
        startActivityAndFinish(activityClass, intentExtras)
    else requestLocationPermission(this) {
        if (!it) {
            Toast.makeText(this, getString(R.string.permissionDenied), Toast.LENGTH_LONG).show()
            finish()
        } else ActivityIntents.startNewTask(this, activityClass)
    }
}
