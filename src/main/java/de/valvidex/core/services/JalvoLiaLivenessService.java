/*
 * Sends a liveness request built from data left in the shared session image store. The store's
 * language string is sent as the session value. The supportedLanguages array holds up to six
 * Base64 strings that are decoded into image byte arrays. After a send both store fields are
 * cleared, so a second call without new data sends nothing.
 */
package de.valvidex.core.services;

import android.text.TextUtils;
import android.util.Base64;

import de.valvidex.ai.websocket.FaceComparisonResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.InsightsTracker;

public class JalvoLiaLivenessService extends BaseService<FaceComparisonResponse> {

    public JalvoLiaLivenessService(NetworkComponent network) {
        super(network);
    }

    @Override
    public void handleRequest(StartStateData data) {
        InsightsTracker.recordEvent("Face Tech started*");
        state = data.state;

        String zoomSessionVector = SessionImageStore.getInstance().language;
        String[] client_response = SessionImageStore.getInstance().supportedLanguages;
        byte[] low_quality_audit_trail_image = null;
        byte[] audit_trail_image = null;
        byte[] low_quality_audit_trail_image_2 = null;
        byte[] audit_trail_image_2 = null;
        byte[] low_quality_audit_trail_image_3 = null;
        byte[] audit_trail_image_3 = null;
        try {
            // Positions map in pairs: index 0, 2 and 4 fill the audit trail images and index 1, 3
            // and 5 the lower quality ones. Missing positions stay null and entries past index 5
            // are ignored. For example, an array of three strings fills audit_trail_image,
            // low_quality_audit_trail_image and audit_trail_image_2.
            audit_trail_image = client_response != null && client_response.length > 0 ? Base64.decode(client_response[0], Base64.DEFAULT) : null;
            low_quality_audit_trail_image = client_response != null && client_response.length > 1 ? Base64.decode(client_response[1], Base64.DEFAULT) : null;
            audit_trail_image_2 = client_response != null && client_response.length > 2 ? Base64.decode(client_response[2], Base64.DEFAULT) : null;
            low_quality_audit_trail_image_2 = client_response != null && client_response.length > 3 ? Base64.decode(client_response[3], Base64.DEFAULT) : null;
            audit_trail_image_3 = client_response != null && client_response.length > 4 ? Base64.decode(client_response[4], Base64.DEFAULT) : null;
            low_quality_audit_trail_image_3 = client_response != null && client_response.length > 5 ? Base64.decode(client_response[5], Base64.DEFAULT) : null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // only send request when audit trail image available
        if (!TextUtils.isEmpty(zoomSessionVector) && audit_trail_image != null) {
            WebSocketClient client = (WebSocketClient) network;
            client.sendRequest(RequestFactory.createJalvoLiaLivenessRequest(client.nextId(), client.url, state, zoomSessionVector,
                    audit_trail_image, low_quality_audit_trail_image, audit_trail_image_2, low_quality_audit_trail_image_2, audit_trail_image_3, low_quality_audit_trail_image_3), state);
            // Cleared only after a send, so data that was not sent stays in the store for a later
            // call.
            SessionImageStore.getInstance().language = null;
            SessionImageStore.getInstance().supportedLanguages = null;
        }

    }

    @Override
    public StateResponseData<FaceComparisonResponse> handleResponse(WebSocketResponse message) {
        InsightsTracker.recordEvent("Face Tech finished*");
        return new StateResponseData<>(state, message);
    }
}
