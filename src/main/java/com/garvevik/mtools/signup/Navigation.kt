package com.garvevik.mtools.signup

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.garvevik.mtools.core.utils.ActivityIntents
import com.garvevik.mtools.core.utils.hasLocationPermission
import com.garvevik.mtools.core.utils.requestLocationPermission

/**
 * Extension method to [Activity]
 */
fun Activity.launchActivity(activityClass: Class<out Activity>, intentExtras: Bundle?) {
    // Without permission, the request's result decides. A denial shows a message and closes this
    // activity. A grant starts the target in a new task without the extras.
    if (hasLocationPermission(this))
        ActivityIntents.start(this, activityClass, intentExtras)
    else requestLocationPermission(this) {
        if (!it) {
            Toast.makeText(this, getString(R.string.permissionDenied), Toast.LENGTH_LONG).show()
            finish()
        } else ActivityIntents.startNewTask(this, activityClass)
    }
}
