package com.garvevik.mtools.core.ui.views.fragments.barcode.scan.barcode.parser

/**
 * Simply returns exactly what it parses.
 */
object IdentityParser : BarcodeParser {

    override fun parse(rawCode: String): String {
        return rawCode
    }
}
