// Stand-in for the identification provider's AI WebSocket server, which can't be had here: a
// WebSocket server on 127.0.0.1 speaking the client's MessagePack protocol (de.valvidex.ai.websocket
// messages, packed with MessagePackHelper). It keeps one session per token, walks it through the
// components the identification was set up with, and judges what the client sends from the
// images themselves (readable or not, their size) and from that set-up; it has no document,
// OCR or face engine.
package idnowstub.ws;

import com.fasterxml.jackson.databind.node.ObjectNode;

import de.valvidex.ai.websocket.ClassificationRequest;
import de.valvidex.ai.websocket.ClassificationResult;
import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.DocumentImageCaptureRequest;
import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.ai.websocket.DocumentOrientation;
import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.FrontalFaceImageVerificationRequest;
import de.valvidex.ai.websocket.JalvoLiaLivenessRequest;
import de.valvidex.ai.websocket.LookLeftFaceImageVerificationRequest;
import de.valvidex.ai.websocket.LookRightFaceImageVerificationRequest;
import de.valvidex.ai.websocket.ManualClassificationRequest;
import de.valvidex.ai.websocket.OcrConfirmationRequest;
import de.valvidex.ai.websocket.OcrRequest;
import de.valvidex.ai.websocket.OcrResult;
import de.valvidex.ai.websocket.ResponseFactory;
import de.valvidex.ai.websocket.SecurityFeatureRequest;
import de.valvidex.ai.websocket.SegmentationRequest;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.TrackingConfirmationRequest;
import de.valvidex.ai.websocket.additionalDocument.AddDocumentImageCaptureRequest;
import de.valvidex.ai.websocket.additionalDocument.DocumentImageConfirmationRequest;
import de.valvidex.ai.websocket.additionalDocument.SaveDocumentDataRequest;
import de.valvidex.ai.websocket.additionalDocument.UserInputField;
import de.valvidex.ai.websocket.additionalDocument.UserInputResult;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.ErrorResponse;
import de.valvidex.ai.websocket.core.Message;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.messagepack.MessagePackHelper;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class AiSocketStubServer extends WebSocketServer {

    /** How an identification is set up: its document and the components it runs. */
    public static class Setup {
        public final String token;
        public String countryName = "Germany";
        public String countryCode = "x.de";
        public DocumentType documentType = DocumentType.IDCARD;
        /**
         * Whether the user classifies the document (the server has no document engine): a classification finds
         * none and sends the document options, and the document the user chose is recognised from then on.
         */
        public boolean manualClassification = true;
        /** Whether the identity document is captured at all. */
        public boolean document = true;
        /** OCR fields of the document as the holder's data reads (field type to text). */
        public final Map<String, String> ocrFields = new LinkedHashMap<>();
        public boolean securityFeature = true;
        public int securityTimeoutSeconds = 15;
        /** Distinct frames in which the hologram must be seen before it counts as present. */
        public int securityFramesNeeded = 2;
        public boolean selfie = true;
        /** Whether the selfie shows the document's holder. */
        public boolean sameFace = true;
        public boolean liveness = true;
        /** 3D face liveness through the face liveness module. */
        public boolean faceLiveness3d;
        /** Additional document with user input; none when null. */
        public String additionalDocumentType;
        public final List<UserInputField> inputFields = new ArrayList<>();

        public Setup(String token) {
            this.token = token;
            ocrFields.put("idnow.platform.ocr.checkscreenLabel.firstname", "Erika");
            ocrFields.put("idnow.platform.ocr.checkscreenLabel.lastname", "Mustermann");
            ocrFields.put("idnow.platform.ocr.checkscreenLabel.birthdate", "12.08.1964");
        }
    }

    /** One identification's session as the server keeps it. */
    public static class Session {
        public final Setup setup;
        public SessionState state = SessionState.START;
        public DocumentType documentType;
        public String countryCode;
        public final List<Command> received = new CopyOnWriteArrayList<>();
        public final Map<SessionState, byte[]> images = new ConcurrentHashMap<>();
        public final List<Long> securityFrames = new ArrayList<>();
        public final List<byte[]> additionalImages = new ArrayList<>();
        public final Map<String, String> inputs = new LinkedHashMap<>();
        /** The user's inputs as the last submission listed them, one entry per field sent. */
        public volatile List<UserInputResult> inputsSent;
        public boolean ocrConfirmed;
        public boolean securityFound;
        /** When the security feature step began (its instruction was answered). */
        public long securityStarted;
        public boolean faceMatched;
        public boolean alive;
        public boolean alive3d;
        /** The face liveness module's session token, as the client sent it. */
        public String livenessSessionToken;
        public boolean aborted;

        Session(Setup setup) {
            this.setup = setup;
        }
    }

    public final Map<String, Setup> setups = new ConcurrentHashMap<>();
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Protocol version written into the replies; null writes the client's own. */
    public volatile String protocolVersion;
    private final CountDownLatch started = new CountDownLatch(1);

    public AiSocketStubServer() {
        this(0);
    }

    /** On the given port (0: any free one); the app's settings name 8482. */
    public AiSocketStubServer(int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setReuseAddr(true);
    }

    public AiSocketStubServer startServer() throws InterruptedException {
        start();
        started.await(10, TimeUnit.SECONDS);
        return this;
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/ws/v1";
    }

    public Setup addIdentification(String token) {
        Setup setup = new Setup(token);
        setups.put(token, setup);
        return setup;
    }

    /** Drops every open socket without a closing handshake, as a lost network would. */
    public void dropConnections() {
        for (WebSocket conn : getConnections()) {
            conn.closeConnection(1006, "dropped");
        }
    }

    /** Pushes a message of the server's own to every open socket, as it does with user feedback. */
    public void push(WebSocketResponse<?> response) {
        for (WebSocket conn : getConnections()) {
            send(conn, response);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        sendError(conn, "binary MessagePack frames expected");
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        WebSocketRequest<?> request;
        try {
            request = MessagePackHelper.unpackRequest(bytes);
        } catch (Exception e) {
            sendError(conn, "unreadable request: " + e.getMessage());
            return;
        }
        Setup setup = setups.get(request.getToken());
        if (setup == null) {
            sendError(conn, "unknown token");
            return;
        }
        Session session = sessions.get(setup.token);
        // A START after an abort (the user's or a timeout's) runs a new session from the beginning.
        if (session == null || request.getCommand() == Command.START && (session.state == SessionState.START || session.aborted)) {
            session = new Session(setup);
            sessions.put(setup.token, session);
        }
        session.received.add(request.getCommand());
        try {
            for (WebSocketResponse<?> response : handle(session, request)) {
                send(conn, response);
            }
        } catch (RuntimeException e) {
            sendError(conn, e.toString());
        }
    }

    private void send(WebSocket conn, WebSocketResponse<?> response) {
        try {
            byte[] bytes;
            if (protocolVersion == null) {
                bytes = MessagePackHelper.packResponse(response);
            } else {
                ObjectNode tree = MessagePackHelper.objectMapper.valueToTree(response);
                tree.put("version", protocolVersion);
                bytes = MessagePackHelper.objectMapper.writeValueAsBytes(tree);
            }
            conn.send(bytes);
        } catch (Exception e) {
            sendError(conn, e.toString());
        }
    }

    private void sendError(WebSocket conn, String error) {
        try {
            conn.send(MessagePackHelper.packError(new ErrorResponse(error)));
        } catch (Exception ignored) {
        }
    }

    /** The replies to one request: usually one, with user feedback pushed before it when needed. */
    List<WebSocketResponse<?>> handle(Session s, WebSocketRequest<?> request) {
        int id = request.getId();
        String token = request.getToken();
        SessionState state = request.getState() != null ? request.getState() : s.state;
        List<WebSocketResponse<?>> out = new ArrayList<>();
        boolean front = !state.name().startsWith("BACK");
        switch (request.getCommand()) {
            case START:
                if (s.state == SessionState.START) {
                    s.state = !s.setup.document ? afterDocument(s.setup) : SessionState.FRONT_SEGMENTATION;
                }
                // A START on a session under way resumes it where it stands.
                out.add(ResponseFactory.createStartResponse(id, token, s.state));
                break;
            case RECONNECT:
                out.add(ResponseFactory.createReconnectResponse(id, token));
                break;
            case ABORT:
                s.aborted = true;
                s.state = SessionState.PROCESS_FAILED;
                out.add(ResponseFactory.createAbortResponse(id, token));
                break;
            case SEGMENTATION: {
                BufferedImage image = read(((SegmentationRequest) request).getData().image);
                if (image == null) {
                    out.add(feedback(id, token, "idnow.platform.userfeedback.document.notfound"));
                    out.add(ResponseFactory.createSegmentationResponse(id, token, s.state, null));
                } else {
                    s.state = front ? SessionState.FRONT_CLASSIFICATION : SessionState.BACK_CLASSIFICATION;
                    out.add(ResponseFactory.createSegmentationResponse(id, token, s.state, corners(image)));
                }
                break;
            }
            case CLASSIFICATION: {
                BufferedImage image = read(((ClassificationRequest) request).getData().getImage());
                if (!s.setup.manualClassification) {
                    s.documentType = s.setup.documentType;
                    s.countryCode = s.setup.countryCode;
                }
                List<ClassificationResult> results = new ArrayList<>();
                if (image != null && s.documentType != null) {
                    results.add(new ClassificationResult(s.countryCode, s.documentType,
                            front ? DocumentOrientation.UP : DocumentOrientation.DOWN, 0.9));
                    s.state = front ? SessionState.FRONT_TRACKING_CONFIRMATION : SessionState.BACK_TRACKING_CONFIRMATION;
                } else {
                    s.state = SessionState.FRONT_MANUAL_CLASSIFICATION;
                }
                out.add(ResponseFactory.createClassificationResponse(id, token, s.state, results, options(s.setup)));
                break;
            }
            case MANUAL_CLASSIFICATION: {
                ManualClassificationRequest.Data data = ((ManualClassificationRequest) request).getData();
                ClassificationResult chosen = new ClassificationResult(data.getDocumentCountryCode(),
                        data.getDocumentType(), data.getDocumentOrientation(), 1.0);
                if (data.getDocumentType() != null) {
                    s.documentType = data.getDocumentType();
                    s.countryCode = data.getDocumentCountryCode();
                    s.state = SessionState.FRONT_SEGMENTATION;
                }
                out.add(ResponseFactory.createManualClassificationResponse(id, token, s.state, chosen));
                break;
            }
            case TRACKING_CONFIRMATION: {
                boolean confirmed = ((TrackingConfirmationRequest) request).getData().confirmed;
                if (confirmed) {
                    s.state = front ? SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE : SessionState.BACK_DOCUMENT_IMAGE_CAPTURE;
                } else {
                    s.state = front ? SessionState.FRONT_SEGMENTATION : SessionState.BACK_SEGMENTATION;
                }
                out.add(ResponseFactory.createTrackingConfirmationResponse(id, token, s.state));
                break;
            }
            case DOCUMENT_IMAGE_CAPTURE: {
                byte[] image = ((DocumentImageCaptureRequest) request).getData().getImage();
                if (read(image) != null) {
                    s.images.put(front ? SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE : SessionState.BACK_DOCUMENT_IMAGE_CAPTURE, image);
                    s.state = front ? SessionState.FRONT_OCR : SessionState.BACK_OCR;
                } else {
                    out.add(feedback(id, token, "idnow.platform.userfeedback.document.blurry"));
                }
                out.add(ResponseFactory.createDocumentImageCaptureResponse(id, token, s.state));
                break;
            }
            case OCR: {
                OcrRequest ocr = (OcrRequest) request;
                boolean readable = read(ocr.getData().getImage()) != null;
                List<OcrResult> results = new ArrayList<>();
                if (readable) {
                    for (Map.Entry<String, String> field : s.setup.ocrFields.entrySet()) {
                        results.add(new OcrResult(field.getValue(), field.getKey(), false));
                    }
                    boolean hasBack = (s.documentType != null ? s.documentType : s.setup.documentType) != DocumentType.PASSPORT;
                    s.state = front && hasBack ? SessionState.BACK_SEGMENTATION : SessionState.OCR_CONFIRMATION;
                }
                out.add(ResponseFactory.createOcrResponse(id, token, s.state, results, readable, front ? 1 : 2));
                break;
            }
            case OCR_CONFIRMATION:
                s.ocrConfirmed = ((OcrConfirmationRequest) request).getData().confirmed;
                // Data the user calls wrong is read again from a new capture of the document.
                s.state = s.ocrConfirmed ? afterDocument(s.setup) : SessionState.FRONT_SEGMENTATION;
                out.add(ResponseFactory.createOcrConfirmationResponse(id, token, s.state));
                break;
            case SHOW_INSTRUCTION:
                out.add(instruction(s, id, token, state));
                break;
            case SECURITY_FEATURE: {
                SecurityFeatureRequest.Data data = ((SecurityFeatureRequest) request).getData();
                if (read(data.image) != null && data.corners != null && !s.securityFrames.contains(data.timestamp)) {
                    s.securityFrames.add(data.timestamp);
                }
                s.securityFound = s.securityFrames.size() >= s.setup.securityFramesNeeded;
                // The client streams one frame per request and ends the step on the first answer, so
                // the server answers once: when it has seen the hologram, or when the step's time is up.
                boolean timeUp = System.currentTimeMillis() - s.securityStarted > s.setup.securityTimeoutSeconds * 1000L;
                if (s.securityFound || timeUp) {
                    s.state = afterSecurity(s.setup);
                    out.add(ResponseFactory.createSecurityFeatureResponse(id, token, s.state, s.securityFound));
                }
                break;
            }
            case FRONTAL_IMAGE_VERIFICATION: {
                byte[] image = ((FrontalFaceImageVerificationRequest) request).getData().image;
                boolean face = read(image) != null;
                if (face) {
                    s.images.put(SessionState.FACE_FRONTAL_IMAGE_VERIFICATION, image);
                    s.state = SessionState.FACE_COMPARISON;
                }
                out.add(ResponseFactory.createFrontalFaceImageVerificationResponse(id, token, s.state, face,
                        face ? "idnow.platform.selfie.success" : "idnow.platform.selfie.noface"));
                break;
            }
            case COMPARISON:
                s.faceMatched = s.setup.sameFace && s.images.containsKey(SessionState.FACE_FRONTAL_IMAGE_VERIFICATION)
                        && (!s.setup.document || s.images.containsKey(SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE));
                s.state = s.setup.liveness ? SessionState.SHOW_LIVENESS_INSTRUCTION : afterLiveness(s.setup);
                out.add(ResponseFactory.createFaceComparisonResponse(id, token, s.state, s.faceMatched));
                break;
            case LOOKLEFT_IMAGE_VERIFICATION:
            case LOOKRIGHT_IMAGE_VERIFICATION: {
                boolean left = request.getCommand() == Command.LOOKLEFT_IMAGE_VERIFICATION;
                byte[] image = left ? ((LookLeftFaceImageVerificationRequest) request).getData().image
                        : ((LookRightFaceImageVerificationRequest) request).getData().image;
                boolean ok = read(image) != null;
                if (ok) {
                    s.images.put(left ? SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION : SessionState.FACE_LOOKRIGHT_IMAGE_VERIFICATION, image);
                    s.state = left ? SessionState.FACE_LOOKRIGHT_IMAGE_VERIFICATION : SessionState.FACE_LIVENESS;
                }
                out.add(left ? ResponseFactory.createLookLeftFaceImageVerificationResponse(id, token, s.state, ok, null)
                        : ResponseFactory.createLookRightFaceImageVerificationResponse(id, token, s.state, ok, null));
                break;
            }
            case LIVE_DETECTION: {
                // Alive when the head turns gave two different images of a readable face.
                byte[] left = s.images.get(SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION);
                byte[] right = s.images.get(SessionState.FACE_LOOKRIGHT_IMAGE_VERIFICATION);
                s.alive = left != null && right != null && !java.util.Arrays.equals(left, right);
                s.state = afterLiveness(s.setup);
                out.add(ResponseFactory.createLivenessDetectionResponse(id, token, s.state, s.alive));
                break;
            }
            case JALVOLIA_LIVENESS: {
                // Alive when the module sent its session token with readable audit trail images.
                JalvoLiaLivenessRequest.Data data = ((JalvoLiaLivenessRequest) request).getData();
                s.livenessSessionToken = data.getSessionToken();
                s.alive3d = data.getSessionToken() != null && !data.getSessionToken().isEmpty() && read(data.getImage1()) != null;
                s.state = afterFace(s.setup);
                out.add(ResponseFactory.createJalvoLiaLivenessResponse(id, token, s.state, s.alive3d, data.getSessionToken()));
                break;
            }
            case START_DOCUMENT_COMPONENT:
                s.state = SessionState.SHOW_DOCUMENT_INSTRUCTION;
                out.add(ResponseFactory.createStartDocumentComponentResponse(id, token, s.state,
                        s.setup.additionalDocumentType, 1, 1, s.setup.inputFields));
                break;
            case SUBMIT_DOCUMENT_DATA_INPUT: {
                List<UserInputResult> results = ((SaveDocumentDataRequest) request).getData().inputResults;
                s.inputsSent = results;
                // Input it refuses leaves the input step where it stands (user feedback is about captures).
                if (checkInputs(s, results) == null) {
                    s.state = SessionState.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE;
                }
                out.add(ResponseFactory.createSaveDocumentDataResponse(id, token, s.state));
                break;
            }
            case ADDITIONAL_DOCUMENT_IMAGE_CAPTURE: {
                byte[] image = ((AddDocumentImageCaptureRequest) request).getData().getDocumentImage();
                if (read(image) != null) {
                    s.additionalImages.add(image);
                    s.state = SessionState.DOCUMENT_IMAGE_CONFIRMATION;
                }
                out.add(ResponseFactory.createAdditionalDocumentImageCaptureResponse(id, token, s.state, s.additionalImages.size()));
                break;
            }
            case DOCUMENT_IMAGE_CONFIRMATION: {
                DocumentImageConfirmationRequest.Data data = ((DocumentImageConfirmationRequest) request).getData();
                if (data.isConfirmation()) {
                    s.state = SessionState.PROCESSING_DATA;
                } else {
                    int index = data.getIgnoredImage() - 1;
                    if (index >= 0 && index < s.additionalImages.size()) {
                        s.additionalImages.remove(index);
                    }
                    s.state = SessionState.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE;
                }
                out.add(ResponseFactory.createDocumentImageConfirmationResponse(id, token, s.state));
                break;
            }
            case FINISH_DOCUMENT_COMPONENT:
                s.state = SessionState.PROCESSING_DATA;
                out.add(ResponseFactory.createFinishDocumentComponentResponse(id, token, s.state));
                break;
            case FINISH: {
                boolean success = passed(s);
                s.state = success ? SessionState.FINISHED : SessionState.PROCESS_FAILED;
                out.add(ResponseFactory.createFinishResponse(id, token, s.state, success));
                break;
            }
            default:
                throw new IllegalStateException(request.getCommand() + " is not served");
        }
        return out;
    }

    private WebSocketResponse<?> instruction(Session s, int id, String token, SessionState shown) {
        switch (shown) {
            case SHOW_FRONT_SECURITY_INSTRUCTION:
                s.state = SessionState.FRONT_SECURITY_FEATURE;
                s.securityStarted = System.currentTimeMillis();
                return ResponseFactory.createSecurityFeatureFrontInstructionResponse(id, token, s.state, s.setup.securityTimeoutSeconds);
            case SHOW_DOCUMENT_INSTRUCTION:
                s.state = SessionState.SUBMIT_DOCUMENT_DATA_INPUT;
                return ResponseFactory.createAdditionalDocumentInstructionResponse(id, token, s.state);
            case SHOW_FACE_COMPARISON_INSTRUCTION:
                s.state = SessionState.FACE_FRONTAL_IMAGE_VERIFICATION;
                break;
            case SHOW_LIVENESS_INSTRUCTION:
                s.state = SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION;
                break;
            case SHOW_JALVOLIA_INSTRUCTION:
                s.state = SessionState.JALVOLIA_LIVENESS;
                break;
            case SHOW_FRONT_OCR_INSTRUCTION:
                s.state = SessionState.FRONT_OCR;
                break;
            case SHOW_BACK_OCR_INSTRUCTION:
                s.state = SessionState.BACK_OCR;
                break;
            default:
                break;
        }
        return ResponseFactory.createInstructionResponse(id, token, s.state);
    }

    private static SessionState afterDocument(Setup setup) {
        return setup.securityFeature ? SessionState.SHOW_FRONT_SECURITY_INSTRUCTION : afterSecurity(setup);
    }

    private static SessionState afterSecurity(Setup setup) {
        return setup.selfie ? SessionState.SHOW_FACE_COMPARISON_INSTRUCTION : setup.liveness ? SessionState.SHOW_LIVENESS_INSTRUCTION : afterLiveness(setup);
    }

    private static SessionState afterLiveness(Setup setup) {
        return setup.faceLiveness3d ? SessionState.SHOW_JALVOLIA_INSTRUCTION : afterFace(setup);
    }

    private static SessionState afterFace(Setup setup) {
        return setup.additionalDocumentType != null ? SessionState.START_DOCUMENT_COMPONENT : SessionState.PROCESSING_DATA;
    }

    /** Everything the identification was set up with was done and held up. */
    private static boolean passed(Session s) {
        Setup setup = s.setup;
        return !s.aborted && (!setup.document || s.ocrConfirmed)
                && (!setup.securityFeature || s.securityFound)
                && (!setup.selfie || s.faceMatched)
                && (!setup.liveness || s.alive)
                && (!setup.faceLiveness3d || s.alive3d)
                && (setup.additionalDocumentType == null || !s.additionalImages.isEmpty() && s.inputs.size() == setup.inputFields.size());
    }

    /** Null when every field has a value (a dropdown one of its options), else the feedback key. */
    private static String checkInputs(Session s, List<UserInputResult> results) {
        Map<String, String> values = new LinkedHashMap<>();
        if (results != null) {
            for (UserInputResult result : results) {
                values.put(result.getFieldType(), result.getValue());
            }
        }
        for (UserInputField field : s.setup.inputFields) {
            String value = values.get(field.getFieldType());
            if (value == null || value.trim().isEmpty()) {
                return "idnow.platform.userinput.missing";
            }
            if (field.isDropdown() && field.getOptions() != null) {
                boolean known = false;
                for (UserInputField.Option option : field.getOptions()) {
                    known |= value.equals(option.getValue());
                }
                if (!known) {
                    return "idnow.platform.userinput.invalid";
                }
            }
        }
        s.inputs.clear();
        s.inputs.putAll(values);
        return null;
    }

    private static Map<String, DocumentOption> options(Setup setup) {
        return Collections.singletonMap(setup.countryName,
                new DocumentOption(setup.countryCode, Collections.singletonList(setup.documentType)));
    }

    public static WebSocketResponse<?> feedback(int id, String token, String key) {
        Message message = new Message(key);
        message.displayDuration = 3;
        return ResponseFactory.createUserFeedbackResponse(id, token, Collections.singletonList(message));
    }

    /** The document lies inset by a tenth of the image on each side. */
    private static Corners corners(BufferedImage image) {
        double w = image.getWidth(), h = image.getHeight();
        return new Corners(w * 0.1, h * 0.1, w * 0.9, h * 0.1, w * 0.1, h * 0.9, w * 0.9, h * 0.9);
    }

    static BufferedImage read(byte[] image) {
        if (image == null || image.length == 0) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(image));
        } catch (Exception e) {
            return null;
        }
    }
}
