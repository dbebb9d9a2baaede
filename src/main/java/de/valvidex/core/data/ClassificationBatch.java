/*
 * Holds one classification pass: the frame info it ran on, a score, the per-item results and the
 * document options keyed by name.
 */
package de.valvidex.core.data;

import de.valvidex.ai.websocket.ClassificationResult;
import de.valvidex.ai.websocket.DocumentOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassificationBatch {
    public ClassificationBatch() {
        classifications = new ArrayList<>();
    }

    public ClassificationBatch(FrameInfo frameInfo, int actionPhase, List<ClassificationResult> classifications, double fScore, Map<String, DocumentOption> options) {
        // A null frameInfo throws here. The new FrameInfo still shares its metadata object, and
        // the list and map below are stored as given, not copied.
        this.frameInfo = new FrameInfo(frameInfo.orientation, frameInfo.timestamp, frameInfo.width, frameInfo.height, frameInfo.metadata);
        this.index = actionPhase;
        this.classifications = classifications;
        this.score = fScore;
        this.options = options;
    }
    public double score;
    public List<ClassificationResult> classifications;
    public FrameInfo frameInfo;
    public int index;
    public Map<String, DocumentOption> options;
}
