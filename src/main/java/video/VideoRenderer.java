/*
 * Holds a renderer's output surface, its first-frame flag and running totals of dropped frames,
 * plus the dispatcher for its events.
 */
package video;

import android.view.Surface;

public class VideoRenderer {
    public final VideoEventDispatcher eventDispatcher;
    public Surface outputSurface;
    public boolean firstFrameReported;
    public int droppedInputFrames;
    public int droppedOutputFrames;

    public VideoRenderer(VideoEventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    /**
     * Adds to the running totals rather than replacing them; for example, two calls that each drop
     * one output frame leave droppedOutputFrames at 2.
     */
    public void updateFrameCounters(int droppedInputCount, int droppedOutputCount) {
        droppedInputFrames += droppedInputCount;
        droppedOutputFrames += droppedOutputCount;
    }
}
