/*
 * Maps a network announcement to the domain model and returns null when it has no message.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.sharing.data.network.model.AnnouncementNm

fun AnnouncementNm.toAnnouncement(): Announcement? {
    return if (this.message == null) null else Announcement(
        message = this.message
    )
}
