/*
 * Lists the states a verification session can be in, shared by requests, which carry one as their
 * current state, and responses, which name one as the next state. The constants fall into groups:
 * front and back document checks, face checks, security features, the JalvoLia flow, instruction
 * screens and the document component, with FINISHED and PROCESS_FAILED as outcomes. Jackson writes
 * enum constants by name by default, so renaming a constant changes the JSON exchanged.
 */
package de.valvidex.ai.websocket;

/**
 * State values used for client and server
 */
public enum SessionState {
    /**
     * default state
     */
    NONE,

    /**
     * START is the state a StartRequest always carries.
     */
    START,

    /**
     * Front document verification
     */
    FRONT_SEGMENTATION,
    FRONT_CLASSIFICATION,
    FRONT_MANUAL_CLASSIFICATION,
    FRONT_SUB_CLASSIFICATION,
    FRONT_TRACKING_CONFIRMATION,
    FRONT_DOCUMENT_IMAGE_CAPTURE,
    FRONT_OCR,
    BACK_SEGMENTATION,
    BACK_CLASSIFICATION,
    BACK_SUB_CLASSIFICATION,
    BACK_TRACKING_CONFIRMATION,
    BACK_DOCUMENT_IMAGE_CAPTURE,
    BACK_OCR,
    OCR_CONFIRMATION,
    FACE_DOCUMENT_IMAGE_VERIFICATION,

    /**
     * Face Verification
     */
    FACE_FRONTAL_IMAGE_VERIFICATION,
    FACE_COMPARISON,
    FACE_LOOKLEFT_IMAGE_VERIFICATION,
    FACE_LOOKRIGHT_IMAGE_VERIFICATION,
    FACE_LIVENESS,

    /**
     * Security Feature verification
     */
    FRONT_SECURITY_FEATURE,
    BACK_SECURITY_FEATURE,
    PROCESSING_DATA,

    FINISHED,
    /**
     * PROCESS_FAILED is the next state every ErrorResponse reports.
     */
    PROCESS_FAILED,

    /**
     * JalvoLia states
     */
    SHOW_JALVOLIA_INSTRUCTION,
    JALVOLIA_LIVENESS,
    JALVOLIA_FRONT_DOCUMENT,
    JALVOLIA_BACK_DOCUMENT,

    /**
     * OCR
     */
    SHOW_FRONT_OCR_INSTRUCTION,
    SHOW_BACK_OCR_INSTRUCTION,

    /**
     * Security Feature
     */
    SHOW_FRONT_SECURITY_INSTRUCTION,

    /**
     * Comparison
     */
    SHOW_FACE_COMPARISON_INSTRUCTION,

    /**
     * Liveness
     */
    SHOW_LIVENESS_INSTRUCTION,

    /**
     * Components
     */
    START_FACE_COMPARISON_COMPONENT,
    START_SECURITY_FEATURE_COMPONENT,

    /**
     * Document
     */
    START_DOCUMENT_COMPONENT,
    SHOW_DOCUMENT_INSTRUCTION,
    SHOW_DOCUMENT_DATA_INPUT,
    SUBMIT_DOCUMENT_DATA_INPUT,
    ADDITIONAL_DOCUMENT_IMAGE_CAPTURE,
    DOCUMENT_IMAGE_CONFIRMATION,
    FINISH_DOCUMENT_COMPONENT

}
