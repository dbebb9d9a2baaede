/*
 * Contract shared by the native tracker and the fixed-result tracker: set or clear a target quad,
 * register result listeners, pass in the session state and report the target size.
 */
package de.valvidex.core.processing;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.Frame;
import de.valvidex.core.util.CornerQuad;

public interface Tracker {

    void clearListeners();

    void addListener(TrackingListener listener);

    boolean applyTarget(Frame frameInfo, CornerQuad quad, int width, int height);

    boolean isTargetSet();

    void clearTarget();

    void setSessionState(SessionState state);

    int getWidth();

    int getHeight();
}
