package io.sentry.android.core;

import android.view.Surface;

import io.sentry.I0_2;

public class y_2 implements Runnable {
    private final I0_2 dispatcher;
    private final Surface surface;
    private final long renderTimeMs;

    public y_2(I0_2 dispatcher, Surface surface, long renderTimeMs) {
        this.dispatcher = dispatcher;
        this.surface = surface;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void run() {
        dispatcher.listener.onRenderedFirstFrame(surface, renderTimeMs);
    }
}
