/*
 * Wraps a document verification id; equality, hash and text form all depend only on that id.
 */
package com.garvevik.mtools.sharing.notification.firebase.model

class SharingPushPayloadDataNm(
    val documentVerificationId: String
) {

    /**
     * Two instances are equal exactly when their ids match, which keeps this consistent with
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SharingPushPayloadDataNm) return false

        if (documentVerificationId != other.documentVerificationId) return false

        return true
    }

    override fun hashCode(): Int {
        return documentVerificationId.hashCode()
    }

    override fun toString(): String {
        return "SharingPushPayloadDataNm(documentVerificationId=$documentVerificationId)"
    }
}
