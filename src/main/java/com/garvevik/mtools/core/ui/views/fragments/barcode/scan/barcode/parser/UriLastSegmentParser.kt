package com.garvevik.mtools.core.ui.views.fragments.barcode.scan.barcode.parser

import android.net.Uri

/**
 * Returns the last path segment of the code read as a uri, or null if that fails.
 */
object UriLastSegmentParser : BarcodeParser {

    override fun parse(rawCode: String): String? {
        return try {
            val uri = Uri.parse(rawCode)
            uri.lastPathSegment
        } catch (e: Throwable) {
            null
        }
    }
}
