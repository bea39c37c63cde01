package io.sentry;

import android.hardware.camera2.CameraCaptureSession;

import app.core.ValueHolder;

public class S1_2 {
    public final CameraCaptureSession session;
    public final ValueHolder handlerHolder;

    public S1_2(CameraCaptureSession session, ValueHolder handlerHolder) {
        this.session = session;
        this.handlerHolder = handlerHolder;
    }
}
