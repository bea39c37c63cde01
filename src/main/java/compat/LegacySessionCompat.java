/*
 * Immutable pairing of a capture session with a ValueHolder, in place of the direct Handler that
 * SessionCompat keeps.
 */
package compat;

import android.hardware.camera2.CameraCaptureSession;

import app.core.ValueHolder;

public class LegacySessionCompat {
    public final CameraCaptureSession session;
    public final ValueHolder handlerHolder;

    public LegacySessionCompat(CameraCaptureSession session, ValueHolder handlerHolder) {
        this.session = session;
        this.handlerHolder = handlerHolder;
    }
}
