package com.garvevik.mtools.core.sockets.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable wrapper for one auth string; Parcelize generates the parceling code.
 */
@Parcelize
data class ChannelAuth(val auth: String) : Parcelable
