package de.valvidex.ai.websocket;

import de.valvidex.ai.websocket.additionalDocument.AddDocumentImageCaptureRequest;
import de.valvidex.ai.websocket.additionalDocument.DocumentImageConfirmationRequest;
import de.valvidex.ai.websocket.additionalDocument.FinishDocumentComponentRequest;
import de.valvidex.ai.websocket.additionalDocument.SaveDocumentDataRequest;
import de.valvidex.ai.websocket.additionalDocument.ShowDocumentDataInputRequest;
import de.valvidex.ai.websocket.additionalDocument.StartDocumentComponentRequest;
import de.valvidex.ai.websocket.additionalDocument.UserInputResult;
import de.valvidex.ai.websocket.core.Command;

import java.util.List;

/**
 * This class creates the {@link WebSocketRequest}.
 */
public class RequestFactory {

    /**
     * Creates a request for user abort
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link AbortRequest}
     */
    public static AbortRequest createAbortRequest(
            int id,
            String token
    ) {
        // An abort carries only the id and token, with no session state, so the service cannot
        // tell from the request which step the user left.
        return new AbortRequest(id, token);
    }

    /**
     * Creates a request to capture an additional document image
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param image {@link Byte}[]
     * @return {@link AddDocumentImageCaptureRequest}
     */
    public static AddDocumentImageCaptureRequest createAdditionalDocumentImageCaptureRequest(
            int id,
            String token,
            SessionState sessionState,
            byte[] image
    ) {
        // The image is wrapped in the payload here. Note that this constructor takes token, data
        // and then state, which is not the parameter order of the factory method.
        return new AddDocumentImageCaptureRequest(id, token, new AddDocumentImageCaptureRequest.Data(image), sessionState);
    }

    /**
     * Creates a request for back side liveness detection component
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param sessionToken {@link String}
     * @param previewImage1 {@link Byte}[]
     * @param previewImage2 {@link Byte}[]
     * @param previewImage3 {@link Byte}[]
     * @return {@link JalvoLiaDocumentRequest}
     */
    public static JalvoLiaDocumentRequest createBackJalvoLiaDocumentRequest(
            int id,
            String token,
            SessionState sessionState,
            String sessionToken,
            byte[] previewImage1,
            byte[] previewImage2,
            byte[] previewImage3
    ) {
        // Front and back document requests share one class. The command alone marks this as the
        // back side, so swapping it with the front factory sends the images under the wrong side.
        return new JalvoLiaDocumentRequest(id, Command.JALVOLIA_BACK_DOCUMENT, token,
            new JalvoLiaDocumentRequest.Data(
                sessionToken,
                previewImage1,
                previewImage2,
                previewImage3
            ), sessionState);
    }

    /**
     * Creates a request for instruction
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link ShowInstructionRequest}
     */
    public static ShowInstructionRequest createBackOcrInstructionRequest(
            int id,
            String token
    ) {
        // The state is fixed here, not taken from the caller. Use createInstructionRequest for any
        // other instruction state.
        return new ShowInstructionRequest(id, token, SessionState.SHOW_BACK_OCR_INSTRUCTION);
    }

    /**
     * Creates a request for classification
     *
     * @param id {@link int}
     * @param previewImage {@link Byte}[]
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param classificationCorners {@link Corners}
     * @return {@link ClassificationRequest}
     */
    public static ClassificationRequest createClassificationRequest(
            int id,
            byte[] previewImage,
            String token,
            SessionState sessionState,
            Corners classificationCorners
    ) {
        // The middle payload value is always 5 and cannot be set by the caller. The corners go
        // first and the image goes last in the payload, unlike the factory's parameter order.
        return new ClassificationRequest(id, token, sessionState,
            new ClassificationRequest.Data(
                classificationCorners,
                5,
                previewImage
            ));
    }

    /**
     * Creates a request for document image capturing
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param image {@link Byte}[]
     * @param corners {@link Corners}
     * @return {@link DocumentImageCaptureRequest}
     */
    public static DocumentImageCaptureRequest createDocumentImageCaptureRequest(
            int id,
            String token,
            SessionState sessionState,
            byte[] image,
            Corners corners
    ) {
        // This constructor takes the payload before the token. That differs from most other
        // requests here, which take token first, so check the order when adding arguments.
        return new DocumentImageCaptureRequest(id,
            new DocumentImageCaptureRequest.Data(
                image,
                corners
            ),
            token,
            sessionState
        );
    }

    /**
     * Creates a request to confirm or reject the list of uploaded documents
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param confirmation {@link boolean}
     * @param ignoredImage {@link int}
     * @return {@link DocumentImageConfirmationRequest}
     */
    public static DocumentImageConfirmationRequest createDocumentImageConfirmationRequest(
            int id,
            String token,
            SessionState sessionState,
            boolean confirmation,
            int ignoredImage
    ) {
        // The payload takes ignoredImage before confirmation, the reverse of this method's
        // parameters. The types differ, so the compiler rejects a swap.
        return new DocumentImageConfirmationRequest(id, token,
            new DocumentImageConfirmationRequest.Data(
                ignoredImage,
                confirmation
            ),
            sessionState);
    }

    /**
     * Creates a request for document image verification
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param image {@link Byte}[]
     * @param corners {@link Corners}
     * @return {@link DocumentImageVerificationRequest}
     */
    public static DocumentImageVerificationRequest createDocumentImageVerificationRequest(
            int id,
            String token,
            SessionState sessionState,
            byte[] image,
            Corners corners
    ) {
        // The payload takes corners before the image, the reverse of the method's parameters. As
        // with the others, the image array is passed on as given.
        return new DocumentImageVerificationRequest(id, new DocumentImageVerificationRequest.Data(
            corners,
            image
        ), token, sessionState);
    }

    /**
     * Creates a request for instructions
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link ShowInstructionRequest}
     */
    public static ShowInstructionRequest createDocumentInstructionRequest(
            int id,
            String token
    ) {
        // The state is always SHOW_DOCUMENT_INSTRUCTION whatever step the session is in.
        return new ShowInstructionRequest(id, token, SessionState.SHOW_DOCUMENT_INSTRUCTION);
    }

    /**
     * Creates a request to load the instruction list for a face comparison flow
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link ShowInstructionRequest}
     */
    public static ShowInstructionRequest createFaceComparisonInstructionRequest(
            int id,
            String token
    ) {
        // The state is always SHOW_FACE_COMPARISON_INSTRUCTION. Only the command class and this
        // state tell the instructions apart.
        return new ShowInstructionRequest(id, token, SessionState.SHOW_FACE_COMPARISON_INSTRUCTION);
    }

    /**
     * Creates a request for face comparison
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link FaceComparisonRequest}
     */
    public static FaceComparisonRequest createFaceComparisonRequest(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This request has no payload, so the comparison works only from what the session already
        // holds.
        return new FaceComparisonRequest(id, token, sessionState);
    }

    /**
     * Creates a request to show instructions for the JalvoLia liveness detection
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link ShowInstructionRequest}
     */
    public static ShowInstructionRequest createJalvoLiaInstructionRequest(
            int id,
            String token
    ) {
        // The state is always SHOW_JALVOLIA_INSTRUCTION.
        return new ShowInstructionRequest(id, token, SessionState.SHOW_JALVOLIA_INSTRUCTION);
    }

    /**
     * Creates a request for JalvoLia liveness detection
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param sessionToken {@link String}
     * @param previewImage1 {@link Byte}[]
     * @param previewImage2 {@link Byte}[]
     * @param previewImage3 {@link Byte}[]
     * @param previewImage4 {@link Byte}[]
     * @param previewImage5 {@link Byte}[]
     * @param previewImage6 {@link Byte}[]
     * @return {@link JalvoLiaLivenessRequest}
     */
    public static JalvoLiaLivenessRequest createJalvoLiaLivenessRequest(
            int id,
            String token,
            SessionState sessionState,
            String sessionToken,
            byte[] previewImage1,
            byte[] previewImage2,
            byte[] previewImage3,
            byte[] previewImage4,
            byte[] previewImage5,
            byte[] previewImage6
    ) {
        // The six preview images are passed in positional order, image 1 to image 6. Reordering
        // the arguments changes which slot each image fills, and the compiler cannot catch it
        // because all are byte arrays.
        return new JalvoLiaLivenessRequest(id, token,
            new JalvoLiaLivenessRequest.Data(
                sessionToken,
                previewImage1,
                previewImage2,
                previewImage3,
                previewImage4,
                previewImage5,
                previewImage6
            ), sessionState);
    }

    /**
     * Finishes the document component
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link FinishDocumentComponentRequest}
     */
    public static FinishDocumentComponentRequest createFinishDocumentComponentRequest(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This request has no payload. The state given decides where the document component ends.
        return new FinishDocumentComponentRequest(id, token, sessionState);
    }

    /**
     * Creates a finish request
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link FinishRequest}
     */
    public static FinishRequest createFinishRequest(
            int id,
            String token
    ) {
        // Like start and reconnect, finish carries only the id and token.
        return new FinishRequest(id, token);
    }

    /**
     * Creates a request for front side liveness detection component
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param sessionToken {@link String}
     * @param previewImage1 {@link Byte}[]
     * @param previewImage2 {@link Byte}[]
     * @param previewImage3 {@link Byte}[]
     * @return {@link JalvoLiaDocumentRequest}
     */
    public static JalvoLiaDocumentRequest createFrontJalvoLiaDocumentRequest(
            int id,
            String token,
            SessionState sessionState,
            String sessionToken,
            byte[] previewImage1,
            byte[] previewImage2,
            byte[] previewImage3
    ) {
        // This is the same payload as the back-side request, marked as front only by this command.
        // Keep the two factories in step when the payload changes.
        return new JalvoLiaDocumentRequest(id, Command.JALVOLIA_FRONT_DOCUMENT, token,
            new JalvoLiaDocumentRequest.Data(
                sessionToken,
                previewImage1,
                previewImage2,
                previewImage3
            ), sessionState);
    }

    /**
     * Creates a request for instruction
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link ShowInstructionRequest}
     */
    public static ShowInstructionRequest createFrontOcrInstructionRequest(
            int id,
            String token
    ) {
        // The state is always SHOW_FRONT_OCR_INSTRUCTION.
        return new ShowInstructionRequest(id, token, SessionState.SHOW_FRONT_OCR_INSTRUCTION);
    }

    /**
     * Creates a request for instruction front security instruction
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link ShowInstructionRequest}
     */
    public static ShowInstructionRequest createFrontSecurityInstructionRequest(
            int id,
            String token
    ) {
        // The state is always SHOW_FRONT_SECURITY_INSTRUCTION.
        return new ShowInstructionRequest(id, token, SessionState.SHOW_FRONT_SECURITY_INSTRUCTION);
    }

    /**
     * Creates a request for front image verification
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param image {@link Byte}[]
     * @return {@link FrontalFaceImageVerificationRequest}
     */
    public static FrontalFaceImageVerificationRequest createFrontalFaceImageVerificationRequest(
            int id,
            String token,
            SessionState sessionState,
            byte[] image
    ) {
        // The payload holds only the image. Token and state follow it in this constructor.
        return new FrontalFaceImageVerificationRequest(id, new FrontalFaceImageVerificationRequest.Data(
            image
        ), token, sessionState);
    }

    /**
     * Creates an instruction request
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link ShowInstructionRequest}
     */
    public static ShowInstructionRequest createInstructionRequest(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This is the general form of the fixed instruction factories above, for states that have
        // no dedicated method.
        return new ShowInstructionRequest(id, token, sessionState);
    }

    /**
     * Creates a request for liveness detection
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link LivenessDetectionRequest}
     */
    public static LivenessDetectionRequest createLivenessDetectionRequest(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This request has no payload, only the session state.
        return new LivenessDetectionRequest(id, token, sessionState);
    }

    /**
     * Creates a request for instructions
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link ShowInstructionRequest}
     */
    public static ShowInstructionRequest createLivenessInstructionRequest(
            int id,
            String token
    ) {
        // The state is always SHOW_LIVENESS_INSTRUCTION.
        return new ShowInstructionRequest(id, token, SessionState.SHOW_LIVENESS_INSTRUCTION);
    }

    /**
     * Creates a request for left face image verification
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param image {@link Byte}[]
     * @return {@link LookLeftFaceImageVerificationRequest}
     */
    public static LookLeftFaceImageVerificationRequest createLookLeftFaceImageVerificationRequest(
            int id,
            String token,
            SessionState sessionState,
            byte[] image
    ) {
        // Only the image goes in the payload. The data comes before token and state.
        return new LookLeftFaceImageVerificationRequest(id, new LookLeftFaceImageVerificationRequest.Data(
            image
        ), token, sessionState);
    }

    /**
     * Creates a manual classification request
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param documentId {@link String}
     * @param documentType {@link DocumentType}
     * @param documentCountry {@link String}
     * @param documentOrientation {@link DocumentOrientation}
     * @return {@link ManualClassificationRequest}
     */
    public static ManualClassificationRequest createManualClassificationRequest(
            int id,
            String token,
            SessionState sessionState,
            String documentId,
            DocumentType documentType,
            String documentCountry,
            DocumentOrientation documentOrientation
    ) {
        // All four document fields are handed through without checks. A null value reaches the
        // payload as null.
        return new ManualClassificationRequest(
            id,
            token,
            sessionState,
            new ManualClassificationRequest.Data(
                documentId,
                documentType,
                documentCountry,
                documentOrientation
            )
        );
    }

    /**
     * Creates a request for ocr confirmation
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param confirmation {@link boolean}
     * @return {@link OcrConfirmationRequest}
     */
    public static OcrConfirmationRequest createOcrConfirmationRequest(
            int id,
            String token,
            SessionState sessionState,
            boolean confirmation
    ) {
        // The confirmation flag is the only payload field.
        return new OcrConfirmationRequest(id, token, sessionState,
            new OcrConfirmationRequest.Data(
                confirmation
            ));
    }

    /**
     * Creates a request for ocr
     *
     * @param id {@link int}
     * @param previewImage {@link Byte}[]
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param ocrCorners {@link Corners}
     * @param ocrClassificationResults {@link List<ClassificationResult>}
     * @param ocrDocumentId {@link String}
     * @return {@link OcrRequest}
     */
    public static OcrRequest createOcrRequest(
            int id,
            byte[] previewImage,
            String token,
            SessionState sessionState,
            Corners ocrCorners,
            List<ClassificationResult> ocrClassificationResults,
            String ocrDocumentId
    ) {
        // The payload order is image, corners, classification results, then document id. The list
        // is passed by reference, so it is not copied here.
        return new OcrRequest(id, new OcrRequest.Data(
            previewImage,
            ocrCorners,
            ocrClassificationResults,
            ocrDocumentId
        ), token, sessionState);
    }

    /**
     * Creates a reconnect request
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link ReconnectRequest}
     */
    public static ReconnectRequest createReconnectRequest(
            int id,
            String token
    ) {
        // Reconnect carries only id and token. Any state to resume must already be known to the
        // service from the token.
        return new ReconnectRequest(id, token);
    }

    /**
     * Creates a request for right face image verification
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param image {@link Byte}[]
     * @return {@link LookRightFaceImageVerificationRequest}
     */
    public static LookRightFaceImageVerificationRequest createRightFaceImageVerificationRequest(
            int id,
            String token,
            SessionState sessionState,
            byte[] image
    ) {
        // The method name leaves out "Look" but builds the LookRight request, the counterpart of
        // createLookLeftFaceImageVerificationRequest.
        return new LookRightFaceImageVerificationRequest(id, new LookRightFaceImageVerificationRequest.Data(
            image
        ), token, sessionState);
    }

    /**
     * Save the user input information
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param inputResults {@link List<UserInputResult>}
     * @return {@link SaveDocumentDataRequest}
     */
    public static SaveDocumentDataRequest createSaveDocumentDataRequest(
            int id,
            String token,
            SessionState sessionState,
            List<UserInputResult> inputResults
    ) {
        // The input list is stored by reference inside the payload.
        return new SaveDocumentDataRequest(id, token,
            new SaveDocumentDataRequest.Data(
                inputResults
            ), sessionState);
    }

    /**
     * Creates a request for security feature
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param previewImage {@link Byte}[]
     * @param documentCorners {@link Corners}
     * @param timestamp {@link long}
     * @return {@link SecurityFeatureRequest}
     */
    public static SecurityFeatureRequest createSecurityFeatureRequest(
            int id,
            String token,
            SessionState sessionState,
            byte[] previewImage,
            Corners documentCorners,
            long timestamp
    ) {
        // The timestamp is passed unchanged. SecurityFeatureRequest.Data documents it as Unix time
        // in milliseconds, so callers must not pass seconds.
        return new SecurityFeatureRequest(id, new SecurityFeatureRequest.Data(
            previewImage,
            documentCorners,
            timestamp
        ), token, sessionState);
    }

    /**
     * Creates a request for segmentation
     *
     * @param id {@link int}
     * @param previewImage {@link Byte}[]
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param scaleBack {@link Boolean}
     * @param guessOrientation {@link Boolean}
     * @return {@link SegmentationRequest}
     */
    public static SegmentationRequest createSegmentationRequest(
            int id,
            byte[] previewImage,
            String token,
            SessionState sessionState,
            Boolean scaleBack,
            Boolean guessOrientation
    ) {
        // The payload takes primitive booleans, so a null Boolean would throw on unboxing. A null
        // means true instead. For example, (null, false) sends scale_back true and
        // guess_orientation false.
        return new SegmentationRequest(id, token, sessionState,
            new SegmentationRequest.Data(
                (scaleBack == null ? true : scaleBack),
                (guessOrientation == null ? true : guessOrientation),
                previewImage
            ));
    }

    /**
     * Start a user input flow
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link ShowDocumentDataInputRequest}
     */
    public static ShowDocumentDataInputRequest createShowDocumentDataInputRequest(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This request has no payload. It only moves the session into the user input flow at the
        // given state.
        return new ShowDocumentDataInputRequest(id, token, sessionState);
    }

    /**
     * Start the document component
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @return {@link StartDocumentComponentRequest}
     */
    public static StartDocumentComponentRequest createStartDocumentComponentRequest(
            int id,
            String token,
            SessionState sessionState
    ) {
        // This request has no payload, only the state at which the document component starts.
        return new StartDocumentComponentRequest(id, token, sessionState);
    }

    /**
     * Creates a start request
     *
     * @param id {@link int}
     * @param token {@link String}
     * @return {@link StartRequest}
     */
    public static StartRequest createStartRequest(
            int id,
            String token
    ) {
        // Start has no session state. It carries only the id and token.
        return new StartRequest(id, token);
    }

    /**
     * Creates a tracking confirmation request
     *
     * @param id {@link int}
     * @param token {@link String}
     * @param sessionState {@link SessionState}
     * @param confirmation {@link boolean}
     * @return {@link TrackingConfirmationRequest}
     */
    public static TrackingConfirmationRequest createTrackingConfirmationRequest(
            int id,
            String token,
            SessionState sessionState,
            boolean confirmation
    ) {
        // The confirmation flag is the only payload field.
        return new TrackingConfirmationRequest(id, token, sessionState,
            new TrackingConfirmationRequest.Data(
                confirmation
            ));
    }
}
