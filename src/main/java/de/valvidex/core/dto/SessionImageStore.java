/*
 * Process-wide holder for one session's captured images, frames, language settings and client
 * data, reached through getInstance. Most fields are public and written by other code. The getters
 * below choose which image or frame belongs to a SessionState by its ordinal, and getEncodedImage
 * turns the chosen frame's YUV data into JPEG bytes through the orchestrator's image processor.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.UserInputField;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.data.rest.IDnowClientInfo;
import de.valvidex.core.data.rest.IDnowCustomLogData;
import de.valvidex.core.data.rest.IDnowIntroItemData;
import de.valvidex.core.capture.CameraConfig;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CornerQuad;

import java.util.List;

/**
 * Storage for the images and frames captured in the session
 */
public class SessionImageStore {

    public static final Object lock = new Object();
    /**
     * Public and assignable, so code that writes it directly does not go through the lock that
     * getInstance uses.
     */
    public static SessionImageStore instance;
    public String sessionId;
    public List<UserInputField> userInputFields;
    public int frameCount;
    public byte[] defaultImage;
    public Frame defaultFrame;
    public byte[] documentImage;
    public byte[] documentBackImage;
    public byte[] selfieImage;
    public Frame selfieFrame;
    public Frame documentFrame;
    public Frame idFrame;
    public Frame secondaryFrame;
    public Frame backFrame;
    public Frame frontFrame;
    public Frame primaryFrame;
    public CornerQuad thumbnailBuffer;
    public CornerQuad previewBuffer;
    // introduction texts and images
    public List<IDnowIntroItemData> introItems;
    public String language;
    public String[] supportedLanguages;

    public int resultCode;

    public IDnowCustomLogData customLog;

    public IDnowClientInfo clientInfo;

    /**
     * Creation is guarded by lock, so concurrent first calls still yield a single instance; every
     * later call also takes the lock before returning.
     */
    public static SessionImageStore getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SessionImageStore();
            }
            return instance;
        }
    }

    /**
     * With liveness enabled, a new Frame wraps documentImage on every call and defaultFrame is
     * ignored. The buffer must be NV21 at the current capture size, e.g. 640x480 needs 640*480*3/2
     * = 460800 bytes.
     */
    public Frame getPrimaryFrame() {
        if (AppConfig.getInstance().livenessEnabled) {
            CameraConfig capture = IDnowOrchestrator.getInstance().captureManager;
            return new Frame(documentImage, capture.frameWidth, capture.frameHeight, Frame.PixelFormat.NV21, 0);
        }

        return defaultFrame;
    }

    /**
     * Selfie counterpart of getPrimaryFrame: with liveness on it wraps selfieImage at the current
     * capture size in a new Frame on every call, otherwise it returns selfieFrame as stored.
     */
    public Frame getSecondaryFrame() {
        if (AppConfig.getInstance().livenessEnabled) {
            CameraConfig capture = IDnowOrchestrator.getInstance().captureManager;
            return new Frame(selfieImage, capture.frameWidth, capture.frameHeight, Frame.PixelFormat.NV21, 0);
        }

        return selfieFrame;
    }


    /**
     * Returns raw bytes without conversion: ordinals 2, 3, 7 and 8 give selfieImage, 9, 10, 13 and
     * 14 give documentImage, any other defaultImage. Reordering SessionState constants changes
     * this mapping, and the result is null if the chosen field was never set.
     */
    public byte[] getImageBytes(SessionState state) {
        // grouped by SessionState ordinal
        switch (state.ordinal()) {
            case 2:
            case 3:
            case 7:
            case 8:
                return selfieImage;
            case 9:
            case 10:
            case 13:
            case 14:
                return documentImage;
            default:
                return defaultImage;
        }
    }

    /**
     * Compared with getImageBytes, adds ordinal 22 to the selfie group and 23 to the document
     * group, and reads selfieFrame, documentFrame or defaultFrame directly rather than the
     * liveness-dependent getters. A missing frame gives null; otherwise the frame's data, width
     * and height go to yuvToBitmap and the bitmap is compressed at jpegQuality.
     */
    public byte[] getEncodedImage(SessionState state, int jpegQuality) {
        ImageProcessor processor = IDnowOrchestrator.getInstance().cache;
        // grouped by SessionState ordinal
        switch (state.ordinal()) {
            case 2:
            case 3:
            case 7:
            case 8:
            case 22:
                if (selfieFrame == null) {
                    return null;
                }
                return processor.toJpegBytes(processor.yuvToBitmap(selfieFrame.data, selfieFrame.width, selfieFrame.height), jpegQuality);

            case 9:
            case 10:
            case 13:
            case 14:
            case 23:
                if (documentFrame == null) {
                    return null;
                }
                return processor.toJpegBytes(processor.yuvToBitmap(documentFrame.data, documentFrame.width, documentFrame.height), jpegQuality);
            default:
                if (defaultFrame == null) {
                    return null;
                }
                return  processor.toJpegBytes(processor.yuvToBitmap(defaultFrame.data, defaultFrame.width, defaultFrame.height), jpegQuality);
        }
    }
}
