/*
 * A mutable wrapper around a list of OCR results; the list starts as null.
 */
package de.valvidex.core.data;

import de.valvidex.ai.websocket.OcrResult;

import java.util.List;

public class OcrResultHolder {
    public List<OcrResult> ocrResults;
}
