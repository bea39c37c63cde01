/*
 * Runnable that reports a first rendered frame, with its surface and render time, to the
 * dispatcher's listener. Both values are captured at construction, so the report carries them even
 * if it runs later.
 */
package video;

import android.view.Surface;

public class FirstFrameTask implements Runnable {
    private final VideoEventDispatcher dispatcher;
    private final Surface surface;
    private final long renderTimeMs;

    public FirstFrameTask(VideoEventDispatcher dispatcher, Surface surface, long renderTimeMs) {
        this.dispatcher = dispatcher;
        this.surface = surface;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void run() {
        dispatcher.listener.onRenderedFirstFrame(surface, renderTimeMs);
    }
}
