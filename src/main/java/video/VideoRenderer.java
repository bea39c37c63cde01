package video;

import android.view.Surface;

import io.sentry.I0_2;

public class VideoRenderer {
    public final I0_2 eventDispatcher;
    public Surface outputSurface;
    public boolean firstFrameReported;
    public int droppedInputFrames;
    public int droppedOutputFrames;

    public VideoRenderer(I0_2 eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void updateFrameCounters(int droppedInputCount, int droppedOutputCount) {
        droppedInputFrames += droppedInputCount;
        droppedOutputFrames += droppedOutputCount;
    }
}
