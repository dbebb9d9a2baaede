/*
 * Drives an identification session over a WebSocket. It maps each command to the service that
 * builds its request and reads its response. onMessage runs under lock, unpacks incoming bytes,
 * records the next session state and posts the response to a Handler. That Handler lives on the
 * Looper thread started by run(). On that thread, responses go through onResult to the matching
 * service, and the result is forwarded to the activity's uiHandler. Start messages go through
 * onStart, which picks a command from the session state and calls that service's handleRequest.
 * Messages posted before run() creates the handler, or after its loop ends, are dropped.
 */
package de.valvidex.core.services;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.messagepack.MessagePackHelper;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.processing.Tracker;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.CancelMessages;
import de.valvidex.core.util.DefaultTimerCallbacks;
import de.valvidex.core.util.InsightsTracker;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

public class IdentSessionController implements Runnable, WebSocketClient.MessageListener {

    /**
     * States in which a response with a stale id does not advance the session. Instead, onResult
     * sends the last request again.
     */
    public static final Set<SessionState> interactiveStates = new HashSet<>(Arrays.asList(
            SessionState.FRONT_MANUAL_CLASSIFICATION,
            SessionState.OCR_CONFIRMATION,
            SessionState.SUBMIT_DOCUMENT_DATA_INPUT,
            SessionState.DOCUMENT_IMAGE_CONFIRMATION));

    public static String TAG = IdentSessionController.class.getSimpleName();

    /**
     * Filled from Version.getCurrent() in the constructor. isVersionValid compares its major part
     * with each response's version.
     */
    public static String protocolVersion = "";

    /**
     * Null until run() creates it on the Looper thread, and set back to null after the loop ends.
     * Every post checks for null.
     */
    public Handler handler;
    public Looper looper;

    /**
     * Id of the last processed response; older responses in interactive
     * states cause the last request to be sent again.
     */
    public int lastResponseId = 0;
    /**
     * Set by onStart to the service handling the current request, and cleared once any response
     * has been handled.
     */
    public Service activeService = null;


    /**
     * Services by handled command.
     */
    public final Map<Command, Service> handlers;
    public NetworkComponent network;
    public SessionState sessionState;
    public SegmentationService segmentService;
    public SecurityFeatureService securityService;
    public DocumentOcrService ocrService;

    /**
     * Serializes onMessage calls coming from the socket.
     */
    public Object lock;

    public IdentSessionController(NetworkComponent dataTransfer,
                                  DataCenter dataAggregator,
                                  Tracker tracker,
                                  ImageProcessor imageProcessor) {
        network = dataTransfer;
        handlers = new HashMap<>();

        // All services share this network component. Several also share the data center and image
        // processor, so state written by one service, such as the pending segmentation frame, is
        // read by another.
        segmentService = new SegmentationService(dataAggregator, network, imageProcessor);
        ClassificationService classificationService = new ClassificationService(dataAggregator, network, imageProcessor, segmentService);
        ManualClassificationService manualClassificationService = new ManualClassificationService(network, dataAggregator, segmentService);
        securityService = new SecurityFeatureService(dataAggregator, network, tracker, imageProcessor, new DefaultTimerCallbacks());
        ocrService = new DocumentOcrService(dataAggregator, network, imageProcessor, tracker);
        FaceComparisonService comparisonService = new FaceComparisonService(network);
        FrontalFaceImageVerificationService frontalFaceImageVerificationService = new FrontalFaceImageVerificationService(network, dataAggregator, imageProcessor);
        LivenessDetectionService lds = new LivenessDetectionService(network, IDnowOrchestrator.getInstance().getCaptureManager());
        DocumentImageCaptureService captureService = new DocumentImageCaptureService(network, imageProcessor);
        TrackingConfirmationService trackingConfirmationService = new TrackingConfirmationService(network, tracker);
        InstructionService instructionService = new InstructionService(network);
        SecurityInstructionService securityInstructionService = new SecurityInstructionService(dataTransfer);
        StartService startService = new StartService();

        AdditionalDocumentService additionalDocumentService = new AdditionalDocumentService(network);
        DocumentInstructionService documentInstructionService = new DocumentInstructionService(network);
        StartDocumentComponentService startDocumentComponentService = new StartDocumentComponentService(network);
        DocumentPreviewService documentPreviewService = new DocumentPreviewService(network);
        FinishDocumentComponentService finishDocumentComponentService = new FinishDocumentComponentService(network);
        OcrConfirmationService ocrConfirmationService = new OcrConfirmationService(network);
        UserInputService userInputService = new UserInputService(network);
        LivenessImageVerificationService livenessImageVerificationService = new LivenessImageVerificationService(network, dataAggregator, imageProcessor);
        FinishService finishService = new FinishService(network);
        UserFeedbackService userFeedbackService = new UserFeedbackService(network);
        JalvoLiaLivenessService jalvoLiaLivenessService = new JalvoLiaLivenessService(network);

        handlers.put(Command.START, startService);
        handlers.put(Command.START_DOCUMENT_COMPONENT, startDocumentComponentService);
        handlers.put(Command.SHOW_DOCUMENT_INSTRUCTION, documentInstructionService);
        handlers.put(Command.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE, additionalDocumentService);
        handlers.put(Command.DOCUMENT_IMAGE_CONFIRMATION, documentPreviewService);
        handlers.put(Command.FINISH_DOCUMENT_COMPONENT, finishDocumentComponentService);
        handlers.put(Command.OCR_CONFIRMATION, ocrConfirmationService);
        handlers.put(Command.OCR, ocrService);
        handlers.put(Command.SUBMIT_DOCUMENT_DATA_INPUT, userInputService);
        handlers.put(Command.LIVE_DETECTION, lds);
        handlers.put(Command.LOOKLEFT_IMAGE_VERIFICATION, livenessImageVerificationService);
        // Both look directions are routed to one LivenessImageVerificationService instance.
        handlers.put(Command.LOOKRIGHT_IMAGE_VERIFICATION, livenessImageVerificationService);
        handlers.put(Command.COMPARISON, comparisonService);
        handlers.put(Command.FRONTAL_IMAGE_VERIFICATION, frontalFaceImageVerificationService);
        handlers.put(Command.SECURITY_FEATURE, securityService);
        handlers.put(Command.SHOW_SECURITY_FEATURE_INSTRUCTION, securityInstructionService);
        handlers.put(Command.SHOW_INSTRUCTION, instructionService);
        handlers.put(Command.TRACKING_CONFIRMATION, trackingConfirmationService);
        handlers.put(Command.SEGMENTATION, segmentService);
        handlers.put(Command.CLASSIFICATION, classificationService);
        handlers.put(Command.MANUAL_CLASSIFICATION, manualClassificationService);
        handlers.put(Command.DOCUMENT_IMAGE_CAPTURE, captureService);
        handlers.put(Command.FINISH, finishService);
        handlers.put(Command.USER_FEEDBACK, userFeedbackService);
        handlers.put(Command.JALVOLIA_LIVENESS, jalvoLiaLivenessService);

        // Registers for socket callbacks last, after every handler is in the map.
        lock = new Object();
        ((WebSocketClient) network).addListener(this);
        protocolVersion = Version.getCurrent();
        // The first onConnected sends a start request. Every later connection sends a reconnect
        // request.
        firstConnect = true;
        segmentService.reset();
        ocrService.stop();
    }

    public boolean firstConnect;

    @Override
    public void onConnected() {
        if (firstConnect) {
            WebSocketClient wsClient = (WebSocketClient) this.network;
            wsClient.sendRequest(RequestFactory.createStartRequest(wsClient.nextId(), wsClient.url), SessionState.START);
            firstConnect = false;
        } else {
            WebSocketClient wsClient = (WebSocketClient) this.network;
            InsightsTracker.recordEvent("RECONNECT*");
            // A reconnect request is sent with a null state. If the server answers with RECONNECT,
            // onResult starts the session over.
            wsClient.sendRequest(RequestFactory.createReconnectRequest(wsClient.nextId(), wsClient.url), null);
        }
    }

    @Override
    public void onMessage(byte[] message) {
        synchronized (lock) {
            try {
                // Error frames skip response parsing and post message 5, which sets the activity
                // to PROCESS_FAILED.
                if (!MessagePackHelper.isError(message)) {
                    WebSocketResponse response = MessagePackHelper.unpackResponse(message);
                    SessionState nextState = response.getNextState();

                    Command nextCommand = response.getCommand();
                    // A response with a newer major version is not forwarded, and sessionState
                    // stays unchanged. The UI gets a text message instead.
                    if (!isVersionValid(response.getVersion())) {
                        sendMessageToUI("Please update new version!");
                        return;
                    }

                    // The state is stored before the ABORT check, so an aborted response still
                    // moves sessionState forward.
                    sessionState = nextState;
                    if (nextCommand.equals(Command.ABORT)) {
                        return;
                    }

                    sendResponseToUI(response);
                } else {
                    MessagePackHelper.unpackError(message).toString();
                    Message returnMessage = Message.obtain();
                    // error
                    returnMessage.what = 5;
                    if (handler != null)
                        handler.sendMessage(returnMessage);
                }
            } catch (IOException ioe) {
                // Any failure while unpacking or checking is logged as an ident start failure.
                // Nothing is posted to the handler.
                CancelMessages.onStart();
                InsightsTracker.recordEventWithMessage("Ident Start Failure", ioe.getMessage());
                String stack;
                stack = String.format("ERROR UNPACKIKNG RESPONSE: %s%s%s%s",
                        System.getProperty("line.separator"),
                        ioe.getMessage(), System.getProperty("line.separator"),
                        Arrays.toString(ioe.getStackTrace()));
            } catch (Exception e) {
                CancelMessages.onStart();
                InsightsTracker.recordEventWithMessage("Ident Start Failure", e.getMessage());
                e.getMessage();
            }
        }
    }

    public final void sendResponseToUI(WebSocketResponse response) {
        // Message 1 carries a response to onResult on the Looper thread.
        Message returnMessage = Message.obtain();
        // result
        returnMessage.what = 1;
        returnMessage.obj = response;
        if (handler != null)
            handler.sendMessage(returnMessage);
    }

    /**
     * Only the part before the first dot is compared. For example, app "3.1" against response
     * "2.5" gives 3 >= 2, which is valid, while against "4.0" it is invalid.
     */
    public final boolean isVersionValid(String checkVersion) {
        int applicationVersion = 0;
        int protocolVersionNumber = 0;
        try {
            applicationVersion = Integer.parseInt(protocolVersion
                    .substring(0, protocolVersion.indexOf(".")));
            protocolVersionNumber = Integer.parseInt(checkVersion
                    .substring(0, checkVersion.indexOf(".")));
        } catch (NumberFormatException ex) {
            // If either number fails to parse, the check passes. Both sides then default to 0 or
            // lower, giving 0 >= -1.
            protocolVersionNumber = -1;
        }
        return applicationVersion >= protocolVersionNumber;
    }

    public void stopServices() {
        // Resets the OCR state, cancels its pending timeout task and stops the security feature
        // executor. The services stay registered and can be started again.
        segmentService.clearAwaitingFlag();
        ocrService.ocrActive = false;
        TimerTask timeoutTask = ocrService.pendingTask;
        if (timeoutTask != null) {
            timeoutTask.cancel();
            ocrService.pendingTask = null;
        }
        ocrService.lastRequestTime = 0L;
        securityService.shutdownExecutor();
    }

    /**
     * Stops the services. The looper thread ends only once the socket was closed on purpose; after
     * a dropped socket it stays to handle the reconnect.
     */
    public void stop() {
        stopServices();
        // The loop ends only when the socket was closed on purpose, as the javadoc above states.
        if (((WebSocketClient) network).closed && looper != null) {
            looper.quit();
        }
    }

    public final void sendMessageToUI(String text) {
        // Message 4 carries text, which the Looper thread forwards to the activity as UI message
        // 2.
        Message returnMessage = Message.obtain();
        // text message
        returnMessage.what = 4;
        returnMessage.obj = text;
        if (handler != null)
            handler.sendMessage(returnMessage);
    }

    @Override
    public void run() {
        // Must run on its own thread. Until the handler is assigned, posts from onMessage and the
        // send methods are lost.
        Looper.prepare();
        looper = Looper.myLooper();

        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        WebSocketResponse response = (WebSocketResponse) msg.obj;
                        // A null result means the response was stale, was a reconnect, or had no
                        // service, so nothing reaches the UI.
                        StateResponseData<?> result = onResult(response);
                        if (result != null) {
                            IDnowActivity widget = IDnowOrchestrator.getInstance().identActivity;
                            if (widget != null) {
                                Message uiMessage = Message.obtain();
                                uiMessage.what = 1;
                                uiMessage.obj = result;
                                widget.uiHandler.sendMessage(uiMessage);
                            }
                        }
                        break;
                    case 2:
                        // Message 2 starts a step. Its object must be a StartStateData.
                        onStart((StartStateData) msg.obj);
                        break;
                    case 5:
                        IDnowActivity widget = IDnowOrchestrator.getInstance().identActivity;
                        if (widget != null)
                            widget.setState(SessionState.PROCESS_FAILED);
                        break;
                    case 4:
                        String text = (String) msg.obj;
                        IDnowActivity activity = IDnowOrchestrator.getInstance().identActivity;
                        Message uiMessage = Message.obtain();
                        uiMessage.what = 2;
                        uiMessage.obj = text;
                        if (activity != null)
                            activity.uiHandler.sendMessage(uiMessage);
                        break;
                }
            }
        };
        Looper.loop();
        // Clearing the handler after quit makes later posts no-ops instead of sending to a dead
        // looper.
        handler = null;
    }

    /**
     * @param response Received response, its command serves as a routing marker.
     * @return Result of the handling service, NULL if the response was not routed to a service.
     */
    private StateResponseData<?> onResult(WebSocketResponse response) {
        // The id is read before the service runs. For any command except USER_FEEDBACK it becomes
        // lastResponseId.
        int reqNumber = response.getId();
        Command command = response.getCommand();
        if (command == null) {
            return null;
        }

        // For example, with lastResponseId 7 in OCR_CONFIRMATION, a response with id 7 makes the
        // socket resend its last request with its last state, and no service sees that response.
        if (response.getId() <= lastResponseId &&
                interactiveStates.contains(sessionState) &&
                command != Command.USER_FEEDBACK) {
            WebSocketClient wsClient = (WebSocketClient) this.network;
            wsClient.sendRequest(wsClient.lastRequest, wsClient.lastState);
            return null;
        }

        // The server asked for a restart, so a fresh start request is sent.
        if (command == Command.RECONNECT) {
            WebSocketClient wsClient = (WebSocketClient) this.network;
            wsClient.sendRequest(RequestFactory.createStartRequest(wsClient.nextId(), wsClient.url), SessionState.START);
            return null;
        }

        // A command without an entry in handlers is dropped; the session goes on with the next
        // message.
        Service service = handlers.get(command);
        if (service == null) {
            return null;
        }
        StateResponseData<?> result = service.handleResponse(response);
        activeService = null;

        // Feedback responses never advance lastResponseId, so they neither cause nor prevent a
        // later resend.
        if (command != Command.USER_FEEDBACK) {
            lastResponseId = reqNumber;
        }
        return result;
    }

    private void onStart(StartStateData data) {
        SessionState state = data.state;

        // A null state starts nothing.
        if (state == null) {
            return;
        }

        Command command;
        // cases are SessionState ordinals
        switch (state.ordinal()) {
            case 0:
                command = Command.USER_FEEDBACK;
                break;
            case 1:
                command = Command.START;
                break;
            case 2:
            case 9:
                command = Command.SEGMENTATION;
                break;
            case 3:
            case 10:
                command = Command.CLASSIFICATION;
                break;
            case 4:
                command = Command.MANUAL_CLASSIFICATION;
                break;
            case 6:
            case 12:
                command = Command.TRACKING_CONFIRMATION;
                break;
            case 7:
            case 13:
                command = Command.DOCUMENT_IMAGE_CAPTURE;
                break;
            case 8:
            case 14:
                command = Command.OCR;
                break;
            case 15:
                command = Command.OCR_CONFIRMATION;
                break;
            case 17:
                command = Command.FRONTAL_IMAGE_VERIFICATION;
                break;
            case 18:
                command = Command.COMPARISON;
                break;
            case 19:
                command = Command.LOOKLEFT_IMAGE_VERIFICATION;
                break;
            case 20:
                command = Command.LOOKRIGHT_IMAGE_VERIFICATION;
                break;
            case 21:
                command = Command.LIVE_DETECTION;
                break;
            case 22:
            case 23:
                command = Command.SECURITY_FEATURE;
                break;
            case 24:
                command = Command.FINISH;
                break;
            case 27:
            case 31:
            case 32:
            case 34:
            case 35:
                command = Command.SHOW_INSTRUCTION;
                break;
            case 28:
                command = Command.JALVOLIA_LIVENESS;
                break;
            case 33:
                command = Command.SHOW_SECURITY_FEATURE_INSTRUCTION;
                break;
            case 38:
                command = Command.START_DOCUMENT_COMPONENT;
                break;
            case 39:
                command = Command.SHOW_DOCUMENT_INSTRUCTION;
                break;
            case 41:
                command = Command.SUBMIT_DOCUMENT_DATA_INPUT;
                break;
            case 42:
                command = Command.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE;
                break;
            case 43:
                command = Command.DOCUMENT_IMAGE_CONFIRMATION;
                break;
            case 44:
                command = Command.FINISH_DOCUMENT_COMPONENT;
                break;
            default:
                throw new RuntimeException("Cannot convert the State");
        }

        // Every command the switch can choose has an entry in handlers, so activeService is set
        // before handleRequest is called.
        activeService = handlers.get(command);
        activeService.handleRequest(data);
    }
}
