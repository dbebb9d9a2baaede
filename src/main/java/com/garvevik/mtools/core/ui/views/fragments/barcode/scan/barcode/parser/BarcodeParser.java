/*
 * Turns the raw value read from a barcode into a parsed string.
 */
package com.garvevik.mtools.core.ui.views.fragments.barcode.scan.barcode.parser;

public interface BarcodeParser {
    String parse(String rawValue);
}
