/*
 * Maps each wire command to the request and response classes its JSON is decoded into, so a
 * message whose command is known can be turned into the right Java type. Each constant stores the
 * two classes given to its constructor. unpackRequest and unpackResponse hand the raw bytes and
 * the stored class to a Jackson ObjectMapper. Several commands share a class: the three
 * instruction commands all decode requests as ShowInstructionRequest, so the command constant, not
 * the payload type, tells them apart.
 */
package de.valvidex.ai.websocket.core;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.valvidex.ai.websocket.AbortRequest;
import de.valvidex.ai.websocket.AbortResponse;
import de.valvidex.ai.websocket.ClassificationRequest;
import de.valvidex.ai.websocket.ClassificationResponse;
import de.valvidex.ai.websocket.DocumentImageCaptureRequest;
import de.valvidex.ai.websocket.DocumentImageCaptureResponse;
import de.valvidex.ai.websocket.DocumentImageVerificationRequest;
import de.valvidex.ai.websocket.DocumentImageVerificationResponse;
import de.valvidex.ai.websocket.FaceComparisonRequest;
import de.valvidex.ai.websocket.FaceComparisonResponse;
import de.valvidex.ai.websocket.JalvoLiaDocumentRequest;
import de.valvidex.ai.websocket.JalvoLiaDocumentResponse;
import de.valvidex.ai.websocket.JalvoLiaLivenessRequest;
import de.valvidex.ai.websocket.JalvoLiaLivenessResponse;
import de.valvidex.ai.websocket.FinishRequest;
import de.valvidex.ai.websocket.FinishResponse;
import de.valvidex.ai.websocket.FrontalFaceImageVerificationRequest;
import de.valvidex.ai.websocket.FrontalFaceImageVerificationResponse;
import de.valvidex.ai.websocket.LivenessDetectionRequest;
import de.valvidex.ai.websocket.LivenessDetectionResponse;
import de.valvidex.ai.websocket.LookLeftFaceImageVerificationRequest;
import de.valvidex.ai.websocket.LookLeftFaceImageVerificationResponse;
import de.valvidex.ai.websocket.LookRightFaceImageVerificationRequest;
import de.valvidex.ai.websocket.LookRightFaceImageVerificationResponse;
import de.valvidex.ai.websocket.ManualClassificationRequest;
import de.valvidex.ai.websocket.ManualClassificationResponse;
import de.valvidex.ai.websocket.OcrConfirmationRequest;
import de.valvidex.ai.websocket.OcrConfirmationResponse;
import de.valvidex.ai.websocket.OcrRequest;
import de.valvidex.ai.websocket.OcrResponse;
import de.valvidex.ai.websocket.ReconnectRequest;
import de.valvidex.ai.websocket.ReconnectResponse;
import de.valvidex.ai.websocket.SecurityFeatureRequest;
import de.valvidex.ai.websocket.SecurityFeatureResponse;
import de.valvidex.ai.websocket.SecurityFeatureShowFrontInstructionResponse;
import de.valvidex.ai.websocket.SegmentationRequest;
import de.valvidex.ai.websocket.SegmentationResponse;
import de.valvidex.ai.websocket.ShowInstructionRequest;
import de.valvidex.ai.websocket.ShowInstructionResponse;
import de.valvidex.ai.websocket.StartComponentRequest;
import de.valvidex.ai.websocket.StartComponentResponse;
import de.valvidex.ai.websocket.StartRequest;
import de.valvidex.ai.websocket.StartResponse;
import de.valvidex.ai.websocket.TrackingConfirmationRequest;
import de.valvidex.ai.websocket.TrackingConfirmationResponse;
import de.valvidex.ai.websocket.UserFeedbackResponse;
import de.valvidex.ai.websocket.additionalDocument.AddDocumentImageCaptureRequest;
import de.valvidex.ai.websocket.additionalDocument.AddDocumentImageCaptureResponse;
import de.valvidex.ai.websocket.additionalDocument.DocumentImageConfirmationRequest;
import de.valvidex.ai.websocket.additionalDocument.DocumentImageConfirmationResponse;
import de.valvidex.ai.websocket.additionalDocument.DocumentInstructionResponse;
import de.valvidex.ai.websocket.additionalDocument.FinishDocumentComponentRequest;
import de.valvidex.ai.websocket.additionalDocument.FinishDocumentComponentResponse;
import de.valvidex.ai.websocket.additionalDocument.SaveDocumentDataRequest;
import de.valvidex.ai.websocket.additionalDocument.SaveDocumentDataResponse;
import de.valvidex.ai.websocket.additionalDocument.ShowDocumentDataInputRequest;
import de.valvidex.ai.websocket.additionalDocument.ShowDocumentDataInputResponse;
import de.valvidex.ai.websocket.additionalDocument.StartDocumentComponentRequest;
import de.valvidex.ai.websocket.additionalDocument.StartDocumentComponentResponse;

import java.io.IOException;

/**
 * WebSocket Commands for serialisation of the Message
 */
public enum Command {

    /**
     * Jackson writes enum constants by name by default, so these names are what the command field
     * holds in JSON, and renaming one changes the protocol. START decodes into StartRequest, which
     * sets its own state to START.
     */
    START(StartRequest.class, StartResponse.class),
    FINISH(FinishRequest.class, FinishResponse.class),

    SEGMENTATION(SegmentationRequest.class, SegmentationResponse.class),

    CLASSIFICATION(ClassificationRequest.class, ClassificationResponse.class),

    MANUAL_CLASSIFICATION(ManualClassificationRequest.class, ManualClassificationResponse.class),

    /**
     * There is one command for tracking confirmation; the request's state field, read from the
     * JSON, is the part that can vary between uses.
     */
    TRACKING_CONFIRMATION(TrackingConfirmationRequest.class, TrackingConfirmationResponse.class),

    OCR(OcrRequest.class, OcrResponse.class),

    OCR_CONFIRMATION(OcrConfirmationRequest.class, OcrConfirmationResponse.class),

    DOCUMENT_IMAGE_VERIFICATION(DocumentImageVerificationRequest.class, DocumentImageVerificationResponse.class),

    FRONTAL_IMAGE_VERIFICATION(FrontalFaceImageVerificationRequest.class, FrontalFaceImageVerificationResponse.class),

    COMPARISON(FaceComparisonRequest.class, FaceComparisonResponse.class),

    LOOKLEFT_IMAGE_VERIFICATION(LookLeftFaceImageVerificationRequest.class, LookLeftFaceImageVerificationResponse.class),

    LOOKRIGHT_IMAGE_VERIFICATION(LookRightFaceImageVerificationRequest.class, LookRightFaceImageVerificationResponse.class),

    LIVE_DETECTION(LivenessDetectionRequest.class, LivenessDetectionResponse.class),

    SECURITY_FEATURE(SecurityFeatureRequest.class, SecurityFeatureResponse.class),

    RECONNECT(ReconnectRequest.class, ReconnectResponse.class),

    DOCUMENT_IMAGE_CAPTURE(DocumentImageCaptureRequest.class, DocumentImageCaptureResponse.class),

    /**
     * SHOW_INSTRUCTION, SHOW_SECURITY_FEATURE_INSTRUCTION and SHOW_DOCUMENT_INSTRUCTION decode
     * requests into the same ShowInstructionRequest but responses into three different classes.
     */
    SHOW_INSTRUCTION(ShowInstructionRequest.class, ShowInstructionResponse.class),

    SHOW_SECURITY_FEATURE_INSTRUCTION(ShowInstructionRequest.class, SecurityFeatureShowFrontInstructionResponse.class),

    /**
     * The seven document-component commands from here to FINISH_DOCUMENT_COMPONENT have the same
     * names as the seven document states in SessionState. The two enums are separate types, and
     * nothing here links them.
     */
    START_DOCUMENT_COMPONENT(StartDocumentComponentRequest.class, StartDocumentComponentResponse.class),

    SHOW_DOCUMENT_INSTRUCTION(ShowInstructionRequest.class, DocumentInstructionResponse.class),

    SHOW_DOCUMENT_DATA_INPUT(ShowDocumentDataInputRequest.class, ShowDocumentDataInputResponse.class),

    /**
     * The command name differs from its classes, which are named SaveDocumentData.
     */
    SUBMIT_DOCUMENT_DATA_INPUT(SaveDocumentDataRequest.class, SaveDocumentDataResponse.class),

    ADDITIONAL_DOCUMENT_IMAGE_CAPTURE(AddDocumentImageCaptureRequest.class, AddDocumentImageCaptureResponse.class),

    DOCUMENT_IMAGE_CONFIRMATION(DocumentImageConfirmationRequest.class, DocumentImageConfirmationResponse.class),

    FINISH_DOCUMENT_COMPONENT(FinishDocumentComponentRequest.class, FinishDocumentComponentResponse.class),

    START_COMPONENT(StartComponentRequest.class, StartComponentResponse.class),

    ABORT(AbortRequest.class, AbortResponse.class),

    /**
     * USER_FEEDBACK pairs only with a response class: requestClass and getRequestClass() give null
     * for it.
     */
    USER_FEEDBACK(null, UserFeedbackResponse.class),

    /**
     * The front and back JalvoLia document commands share both classes, so the payload alone does
     * not tell front from back. Only the command does.
     */
    JALVOLIA_LIVENESS(JalvoLiaLivenessRequest.class, JalvoLiaLivenessResponse.class),
    JALVOLIA_FRONT_DOCUMENT(JalvoLiaDocumentRequest.class, JalvoLiaDocumentResponse.class),
    JALVOLIA_BACK_DOCUMENT(JalvoLiaDocumentRequest.class, JalvoLiaDocumentResponse.class);

    /**
     * Public and not final. Assigning it changes the decode target for every user of this
     * constant, because each enum constant is a single shared instance.
     */
    public Class<? extends WebSocketResponse> responseClass;

    public Class<? extends WebSocketRequest> requestClass;

    /**
     * The parameters take the request class first, matching the order in each constant above, for
     * example START(StartRequest.class, StartResponse.class).
     */
    Command(Class<? extends WebSocketRequest> requestClass, Class<? extends WebSocketResponse> responseClass) {
        this.responseClass = responseClass;
        this.requestClass = requestClass;
    }

    public Class<? extends WebSocketRequest> getRequestClass() {
        return requestClass;
    }

    public Class<? extends WebSocketResponse> getResponseClass() {
        return responseClass;
    }

    /**
     * Decodes the bytes into this command's fixed request class, so the caller must already know
     * the command. For example, ABORT.unpackRequest(mapper, bytes) yields an AbortRequest.
     * Jackson's IOException on malformed input passes through to the caller.
     */
    public WebSocketRequest unpackRequest(ObjectMapper objectMapper, byte[] bytes) throws IOException {
        return objectMapper.readValue(bytes, requestClass);
    }

    /**
     * Works like unpackRequest but uses the response class. The static result type is the raw
     * WebSocketResponse, so callers cast to getResponseClass() when they need the concrete payload
     * type.
     */
    public WebSocketResponse unpackResponse(ObjectMapper objectMapper, byte[] bytes) throws IOException {
        return objectMapper.readValue(bytes, responseClass);
    }
}
