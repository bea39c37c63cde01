package io.sentry;

import android.os.Handler;
import android.view.Surface;

// Dispatches video events to the listener on the thread of handler Y, which may be null.
public class I0_2 {
    public final Handler Y;
    public final Listener listener;

    public I0_2(Handler Y, Listener listener) {
        this.Y = Y;
        this.listener = listener;
    }

    public interface Listener {
        void onRenderedFirstFrame(Surface surface, long renderTimeMs);
    }
}
