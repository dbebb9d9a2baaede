/*
 * Wraps an Activity class that may be null.
 */
package com.garvevik.mtools.core.businesslayer.common

import android.app.Activity

data class ActivityClassHolder(val activityClass: Class<out Activity>?)
