package de.valvidex.ai.websocket;

import de.valvidex.ai.websocket.additionalDocument.AddDocumentImageCaptureResponse;
import de.valvidex.ai.websocket.additionalDocument.DocumentImageConfirmationResponse;
import de.valvidex.ai.websocket.additionalDocument.DocumentInstructionResponse;
import de.valvidex.ai.websocket.additionalDocument.FinishDocumentComponentResponse;
import de.valvidex.ai.websocket.additionalDocument.SaveDocumentDataResponse;
import de.valvidex.ai.websocket.additionalDocument.ShowDocumentDataInputResponse;
import de.valvidex.ai.websocket.additionalDocument.StartDocumentComponentResponse;
import de.valvidex.ai.websocket.additionalDocument.UserInputField;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.Message;

import java.util.List;
import java.util.Map;

/**
 * This class creates the {@link WebSocketResponse}.
 */
public class ResponseFactory {

    /**
     * Creates an abort response
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link AbortResponse}
     */
    public static AbortResponse createAbortResponse(
            int id,
            String token
    ) {
        // An abort response has no state or payload, which mirrors AbortRequest.
        return new AbortResponse(id, token);
    }

    /**
     * Creates a response for adding an additional document image
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param documentNumber {@link int}
     * @return {@link AddDocumentImageCaptureResponse}
     */
    public static AddDocumentImageCaptureResponse createAdditionalDocumentImageCaptureResponse(
            int id,
            String token,
            SessionState sessionState,
            int documentNumber
    ) {
        // The document number is an int here, while DocumentImageVerificationResponse carries its
        // document number as a String.
        return new AddDocumentImageCaptureResponse(id, token,
            new AddDocumentImageCaptureResponse.Data(
                documentNumber
            ), sessionState);
    }

    /**
     * Create a response for showing an additional document image instruction
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link DocumentInstructionResponse}
     */
    public static DocumentInstructionResponse createAdditionalDocumentInstructionResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // The method is named for additional documents but builds the general
        // DocumentInstructionResponse, which has no payload.
        return new DocumentInstructionResponse(id, token, sessionState);
    }

    /**
     * Creates a response for back side liveness detection component
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link JalvoLiaDocumentResponse}
     */
    public static JalvoLiaDocumentResponse createBackJalvoLiaDocumentResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // The command alone marks this as the back side. The front factory differs only in this
        // constant.
        return new JalvoLiaDocumentResponse(id, Command.JALVOLIA_BACK_DOCUMENT, token, sessionState);
    }

    /**
     * Creates a response for classification without supported documents
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param classificationResults {@link List<ClassificationResult>}
     * @return {@link ClassificationResponse}
     */
    public static ClassificationResponse createClassificationResponse(
            int id,
            String token,
            SessionState sessionState,
            List<ClassificationResult> classificationResults
    ) {
        // This passes null for the supported documents, so the payload carries no document
        // options. Both overloads build through the five-argument method below.
        return createClassificationResponse(id, token, sessionState, classificationResults, null);
    }

    /**
     * Creates a response for document image capturing
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link DocumentImageCaptureResponse}
     */
    public static DocumentImageCaptureResponse createDocumentImageCaptureResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This response has no payload, only the next state.
        return new DocumentImageCaptureResponse(id, token, sessionState);
    }

    /**
     * Creates a response for the confirmation
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link DocumentImageConfirmationResponse}
     */
    public static DocumentImageConfirmationResponse createDocumentImageConfirmationResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This response has no payload. The outcome of the confirmation shows only in the next
        // state.
        return new DocumentImageConfirmationResponse(id, token, sessionState);
    }

    /**
     * Creates a response for document image verification
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param documentValid {@link boolean}
     * @param documentNumber {@link String}
     * @return {@link DocumentImageVerificationResponse}
     */
    public static DocumentImageVerificationResponse createDocumentImageVerificationResponse(
            int id,
            String token,
            SessionState sessionState,
            boolean documentValid,
            String documentNumber
    ) {
        // The payload order is validity, then document number.
        return new DocumentImageVerificationResponse(id, token, sessionState,
            new DocumentImageVerificationResponse.Data(
                documentValid,
                documentNumber
            ));
    }

    /**
     * Creates a response for liveness detection and image comparison
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param matched {@link boolean}
     * @return {@link FaceComparisonResponse}
     */
    public static FaceComparisonResponse createFaceComparisonResponse(
            int id,
            String token,
            SessionState sessionState,
            boolean matched
    ) {
        // The match flag is the only payload field.
        return new FaceComparisonResponse(id, token, sessionState,
            new FaceComparisonResponse.Data(
                matched
            ));
    }

    /**
     * Creates a response for JalvoLia liveness detection
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param result {@link boolean}
     * @param sessionToken {@link String}
     * @return {@link JalvoLiaLivenessResponse}
     */
    public static JalvoLiaLivenessResponse createJalvoLiaLivenessResponse(
            int id,
            String token,
            SessionState sessionState,
            boolean result,
            String sessionToken
    ) {
        // The payload takes the result flag, then the session token. This constructor puts the
        // data before the state.
        return new JalvoLiaLivenessResponse(id, token,
            new JalvoLiaLivenessResponse.Data(
                result,
                sessionToken
            ), sessionState);
    }

    /**
     * Creates a response to finish the document component
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link FinishDocumentComponentResponse}
     */
    public static FinishDocumentComponentResponse createFinishDocumentComponentResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This response has no payload, only the next state.
        return new FinishDocumentComponentResponse(id, token, sessionState);
    }

    /**
     * Creates a response for finish
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param success {@link boolean}
     * @return {@link FinishResponse}
     */
    public static FinishResponse createFinishResponse(
            int id,
            String token,
            SessionState sessionState,
            boolean success
    ) {
        // The success flag is the only payload field. Unlike FinishRequest, this response carries
        // a state.
        return new FinishResponse(id, token, sessionState,
            new FinishResponse.Data(
                success
            ));
    }

    /**
     * Creates a response for front side liveness detection component
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link JalvoLiaDocumentResponse}
     */
    public static JalvoLiaDocumentResponse createFrontJalvoLiaDocumentResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // The front-side twin of createBackJalvoLiaDocumentResponse, told apart only by this
        // command.
        return new JalvoLiaDocumentResponse(id, Command.JALVOLIA_FRONT_DOCUMENT, token, sessionState);
    }

    /**
     * Creates a response for front image verification
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param success {@link boolean}
     * @param referenceId {@link String}
     * @return {@link FrontalFaceImageVerificationResponse}
     */
    public static FrontalFaceImageVerificationResponse createFrontalFaceImageVerificationResponse(
            int id,
            String token,
            SessionState sessionState,
            boolean success,
            String referenceId
    ) {
        // The payload order is success, then reference id. The left and right responses use the
        // same layout.
        return new FrontalFaceImageVerificationResponse(id, token, sessionState,
            new FrontalFaceImageVerificationResponse.Data(
                success,
                referenceId
            ));
    }

    /**
     * Creates a response for instructions
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link ShowInstructionResponse}
     */
    public static ShowInstructionResponse createInstructionResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This response has no payload. It is used for any instruction state the caller passes.
        return new ShowInstructionResponse(id, token, sessionState);
    }

    /**
     * Creates a response for liveness detection
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param result {@link boolean}
     * @return {@link LivenessDetectionResponse}
     */
    public static LivenessDetectionResponse createLivenessDetectionResponse(
            int id,
            String token,
            SessionState sessionState,
            boolean result
    ) {
        // The result flag is the only payload field.
        return new LivenessDetectionResponse(id, token, sessionState,
            new LivenessDetectionResponse.Data(
                result
            ));
    }

    /**
     * Creates a response for left image verification
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param success {@link boolean}
     * @param referenceId {@link String}
     * @return {@link LookLeftFaceImageVerificationResponse}
     */
    public static LookLeftFaceImageVerificationResponse createLookLeftFaceImageVerificationResponse(
            int id,
            String token,
            SessionState sessionState,
            boolean success,
            String referenceId
    ) {
        // Same layout as the frontal and right responses: success, then reference id.
        return new LookLeftFaceImageVerificationResponse(id, token, sessionState,
            new LookLeftFaceImageVerificationResponse.Data(
                success,
                referenceId
            ));
    }

    /**
     * Creates a response for right image verification
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param success {@link boolean}
     * @param referenceId {@link String}
     * @return {@link LookRightFaceImageVerificationResponse}
     */
    public static LookRightFaceImageVerificationResponse createLookRightFaceImageVerificationResponse(
            int id,
            String token,
            SessionState sessionState,
            boolean success,
            String referenceId
    ) {
        // Same layout as the frontal and left responses: success, then reference id.
        return new LookRightFaceImageVerificationResponse(id, token, sessionState,
            new LookRightFaceImageVerificationResponse.Data(
                success,
                referenceId
            ));
    }

    /**
     * Creates a manual classification response
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param classificationResult {@link ClassificationResult}
     * @return {@link ManualClassificationResponse}
     */
    public static ManualClassificationResponse createManualClassificationResponse(
            int id,
            String token,
            SessionState sessionState,
            ClassificationResult classificationResult
    ) {
        // This carries a single ClassificationResult, not the list used by ClassificationResponse.
        return new ManualClassificationResponse(id, token, sessionState,
            new ManualClassificationResponse.Data(
                classificationResult
            ));
    }

    /**
     * Creates a confirmation response
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link OcrConfirmationResponse}
     */
    public static OcrConfirmationResponse createOcrConfirmationResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This response has no payload, only the next state.
        return new OcrConfirmationResponse(id, token, sessionState);
    }

    /**
     * Creates a response for the ocr state
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param ocrResults {@link List<OcrResult>}
     * @param ocrComplete {@link boolean}
     * @param ocrAttempts {@link int}
     * @return {@link OcrResponse}
     */
    public static OcrResponse createOcrResponse(
            int id,
            String token,
            SessionState sessionState,
            List<OcrResult> ocrResults,
            boolean ocrComplete,
            int ocrAttempts
    ) {
        // The payload order is results, complete flag, then attempt count. The list is stored by
        // reference.
        return new OcrResponse(id, token, sessionState,
            new OcrResponse.Data(
                ocrResults,
                ocrComplete,
                ocrAttempts
            ));
    }

    /**
     * Creates a reconnect response
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link ReconnectResponse}
     */
    public static ReconnectResponse createReconnectResponse(
            int id,
            String token
    ) {
        // Reconnect responses carry only id and token, with no state.
        return new ReconnectResponse(id, token);
    }

    /**
     * Creates a response for save document data
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link SaveDocumentDataResponse}
     */
    public static SaveDocumentDataResponse createSaveDocumentDataResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This response has no payload, only the next state.
        return new SaveDocumentDataResponse(id, token, sessionState);
    }

    /**
     * Creates a response for instructions
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param timeoutSeconds {@link int}
     * @return {@link SecurityFeatureShowFrontInstructionResponse}
     */
    public static SecurityFeatureShowFrontInstructionResponse createSecurityFeatureFrontInstructionResponse(
            int id,
            String token,
            SessionState sessionState,
            int timeoutSeconds
    ) {
        // The value is in seconds and is passed through unchanged. There is no range check, so 0
        // or a negative value is sent as given.
        return new SecurityFeatureShowFrontInstructionResponse(id, token,
            new SecurityFeatureShowFrontInstructionResponse.Data(
                timeoutSeconds
            ), sessionState);
    }

    /**
     * Creates a response for a security feature
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param containsSecurityFeature {@link Boolean}
     * @return {@link SecurityFeatureResponse}
     */
    public static SecurityFeatureResponse createSecurityFeatureResponse(
            int id,
            String token,
            SessionState sessionState,
            Boolean containsSecurityFeature
    ) {
        // The flag is a boxed Boolean and may be null. It is passed as given, with no default
        // applied.
        return new SecurityFeatureResponse(id, token, sessionState,
            new SecurityFeatureResponse.Data(
                containsSecurityFeature
            ));
    }

    /**
     * Creates a response for segmentation
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param segmentationCorners {@link Corners}
     * @return {@link SegmentationResponse}
     */
    public static SegmentationResponse createSegmentationResponse(
            int id,
            String token,
            SessionState sessionState,
            Corners segmentationCorners
    ) {
        // The corners are passed as given and may be null.
        return new SegmentationResponse(id, token, sessionState,
            new SegmentationResponse.Data(
                segmentationCorners
            ));
    }

    /**
     * Show user input capturing
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link ShowDocumentDataInputResponse}
     */
    public static ShowDocumentDataInputResponse createShowDocumentDataInputResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This response has no payload, only the next state.
        return new ShowDocumentDataInputResponse(id, token, sessionState);
    }

    /**
     * Creates a response to start the component
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link StartComponentResponse}
     */
    public static StartComponentResponse createStartComponentResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This response has no payload. Not to be confused with
        // createStartDocumentComponentResponse, which carries page data.
        return new StartComponentResponse(id, token, sessionState);
    }

    /**
     * Creates a response for user input flow
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param pageType {@link String}
     * @param currentPage {@link int}
     * @param pageCount {@link int}
     * @param fields {@link List<UserInputField>}
     * @return {@link StartDocumentComponentResponse}
     */
    public static StartDocumentComponentResponse createStartDocumentComponentResponse(
            int id,
            String token,
            SessionState sessionState,
            String pageType,
            int currentPage,
            int pageCount,
            List<UserInputField> fields
    ) {
        // Page position and count are not checked against each other. The field list is stored by
        // reference.
        return new StartDocumentComponentResponse(id, token,
            new StartDocumentComponentResponse.Data(
                pageType,
                currentPage,
                pageCount,
                fields
            ), sessionState);
    }

    /**
     * Creates a start response
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link StartResponse}
     */
    public static StartResponse createStartResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // Unlike StartRequest, the start response carries the next state.
        return new StartResponse(id, token, sessionState);
    }

    /**
     * Creates a response for tracking confirmation
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link TrackingConfirmationResponse}
     */
    public static TrackingConfirmationResponse createTrackingConfirmationResponse(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This response has no payload, only the next state.
        return new TrackingConfirmationResponse(id, token, sessionState);
    }

    /**
     * Creates a response for user feedback
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param feedbackMessages {@link List<Message>}
     * @return {@link UserFeedbackResponse}
     */
    public static UserFeedbackResponse createUserFeedbackResponse(
            int id,
            String token,
            List<Message> feedbackMessages
    ) {
        // The constructor takes only id and token, so the messages must be set afterwards.
        final UserFeedbackResponse userFeedbackResponse = new UserFeedbackResponse(id, token);

        // The list is set as given. A null list leaves the response with null messages.
        userFeedbackResponse.setFeedbackMessages(feedbackMessages);

        return userFeedbackResponse;
    }

    /**
     * Creates a response for classification
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param classificationResults {@link List<ClassificationResult>}
     * @param supportedDocuments {@link Map<String, DocumentOption>}
     * @return {@link ClassificationResponse}
     */
    public static ClassificationResponse createClassificationResponse(
            int id,
            String token,
            SessionState sessionState,
            List<ClassificationResult> classificationResults,
            Map<String, DocumentOption> supportedDocuments
    ) {
        // supportedDocuments may be null, as the four-argument overload shows.
        return new ClassificationResponse(id, token, sessionState,
            new ClassificationResponse.Data(
                classificationResults,
                supportedDocuments
            ));
    }
}
