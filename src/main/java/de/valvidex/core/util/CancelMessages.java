/*
 * Keeps two static lookup tables for ending a session, plus a shared cancel flag. The first maps
 * each listed session state to a short cancel event code. The second maps every such code, plus
 * fixed codes for finishing, failure and cancellations not tied to a state, to a readable message.
 * Looking up a state's code and then that code's text gives the message for cancelling in that
 * state.
 */
package de.valvidex.core.util;

import de.valvidex.ai.websocket.SessionState;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mappings of session states to error event messages
 * this class extends java.lang.Object
 */
public class CancelMessages {
    /**
     * Keyed by Enum<?>, so lookups use SessionState constants. A state not listed here returns
     * null from get. Every code is distinct, so the derived map below gets one entry per state.
     */
    public static Map<Enum<?>, String> cancelMessageByState = new HashMap<>();

    static {
        cancelMessageByState.put(SessionState.FRONT_TRACKING_CONFIRMATION, "cancel-track-front");
        cancelMessageByState.put(SessionState.BACK_TRACKING_CONFIRMATION, "cancel-track-back");
        cancelMessageByState.put(SessionState.FRONT_SEGMENTATION, "cancel-segm-front");
        cancelMessageByState.put(SessionState.BACK_SEGMENTATION, "cancel-segm-back");
        cancelMessageByState.put(SessionState.FRONT_CLASSIFICATION, "cancel-classif-front");
        cancelMessageByState.put(SessionState.FRONT_MANUAL_CLASSIFICATION, "cancel-classif-front-manual");
        cancelMessageByState.put(SessionState.BACK_CLASSIFICATION, "cancel-classif-back");
        cancelMessageByState.put(SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE, "cancel-id-front");
        cancelMessageByState.put(SessionState.BACK_DOCUMENT_IMAGE_CAPTURE, "cancel-id-back");
        cancelMessageByState.put(SessionState.SHOW_FRONT_OCR_INSTRUCTION, "cancel-ocr-front-instr");
        cancelMessageByState.put(SessionState.FRONT_OCR, "cancel-ocr-front");
        cancelMessageByState.put(SessionState.SHOW_BACK_OCR_INSTRUCTION, "cancel-ocr-back-instr");
        cancelMessageByState.put(SessionState.BACK_OCR, "cancel-ocr-back");
        cancelMessageByState.put(SessionState.OCR_CONFIRMATION, "cancel-ocr-check");
        cancelMessageByState.put(SessionState.SHOW_FRONT_SECURITY_INSTRUCTION, "cancel-security-instr");
        cancelMessageByState.put(SessionState.FRONT_SECURITY_FEATURE, "cancel-security-front");
        cancelMessageByState.put(SessionState.BACK_SECURITY_FEATURE, "cancel-security-back");
        cancelMessageByState.put(SessionState.SHOW_FACE_COMPARISON_INSTRUCTION, "cancel-selfie-instr");
        cancelMessageByState.put(SessionState.FACE_COMPARISON, "cancel-selfie");
        cancelMessageByState.put(SessionState.FACE_FRONTAL_IMAGE_VERIFICATION, "cancel-selfie-check");
        cancelMessageByState.put(SessionState.SHOW_LIVENESS_INSTRUCTION, "cancel-liveness-instr");
        cancelMessageByState.put(SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION, "cancel-liveness-left");
        cancelMessageByState.put(SessionState.FACE_LOOKRIGHT_IMAGE_VERIFICATION, "cancel-liveness-right");
        cancelMessageByState.put(SessionState.FACE_LIVENESS, "cancel-liveness-check");
        cancelMessageByState.put(SessionState.SHOW_DOCUMENT_INSTRUCTION, "cancel-doc-instr");
        cancelMessageByState.put(SessionState.START_DOCUMENT_COMPONENT, "cancel-doc-start");
        cancelMessageByState.put(SessionState.SUBMIT_DOCUMENT_DATA_INPUT, "cancel-doc-data");
        cancelMessageByState.put(SessionState.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE, "cancel-doc-image");
        cancelMessageByState.put(SessionState.DOCUMENT_IMAGE_CONFIRMATION, "cancel-doc-check");
        cancelMessageByState.put(SessionState.FINISH_DOCUMENT_COMPONENT, "cancel-doc-finish");
        cancelMessageByState.put(SessionState.PROCESSING_DATA, "cancel-processing");
    }

    public static void onStart() {

    }

    public static void onResume() {

    }

    public static void onPause() {

    }

    public static void onStop() {

    }

    /**
     * Filled by the next static block, which must stay after the one above. Static initializers
     * run in textual order, and the copy loop needs the state map already populated.
     */
    public static Map<String, String> cancelMessages = new HashMap<>();

    static {
        for (Map.Entry<Enum<?>, String> entry : cancelMessageByState.entrySet()) {
            // Builds the text from the enum's string form, so FRONT_OCR's code maps to "Cancelled
            // - " followed by that constant's toString(). 31 entries come from states.
            cancelMessages.put(entry.getValue(), "Cancelled - " + entry.getKey());
        }
        // These codes are not tied to a session state. Together with the derived ones, the map
        // holds 38 entries.
        cancelMessages.put("finished", "Ident finished");
        cancelMessages.put("failed", "Ident failed");
        cancelMessages.put("cancel-terms", "Cancelled - do not agree to terms");
        cancelMessages.put("cancel-permission", "Cancelled - camera permission not granted");
        cancelMessages.put("cancel-intro", "Cancelled - intro screen");
        cancelMessages.put("cancel-timeout", "Cancelled - timed out in the background");
        cancelMessages.put("cancel-other", "Cancelled - other reason");
    }

    /**
     * Static flag that starts false; AtomicBoolean makes its reads and updates visible across
     * threads.
     */
    public static AtomicBoolean cancelling = new AtomicBoolean(false);

}
