/*
 * Holds a handler and a listener, each set once in the constructor.
 */
package video;

import android.os.Handler;
import android.view.Surface;

// Dispatches video events to the listener on the handler's thread. The handler may be null.
public class VideoEventDispatcher {
    public final Handler handler;
    public final Listener listener;

    public VideoEventDispatcher(Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Receives the surface and the render time of the first frame shown.
     */
    public interface Listener {
        void onRenderedFirstFrame(Surface surface, long renderTimeMs);
    }
}
