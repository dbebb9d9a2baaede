package de.valvidex.core.data;

public class ClassificationHolder {
    public final ClassificationBatch result;

    /**
     * Rebuilds the batch with a copied FrameInfo. The classifications list and options map stay
     * shared with the given batch.
     */
    public ClassificationHolder(ClassificationBatch batch, Frame nextFrame, Frame processedFrame) {
        // Copy the batch together with its frame info
        this.result = new ClassificationBatch(batch.frameInfo, batch.index, batch.classifications, batch.score, batch.options);
    }
}
