/*
 * Immutable pairing of a capture session with a Handler; both fields are fixed at construction.
 */
package compat;

import android.hardware.camera2.CameraCaptureSession;
import android.os.Handler;

public class SessionCompat {
    public final CameraCaptureSession session;
    public final Handler handler;

    public SessionCompat(CameraCaptureSession session, Handler handler) {
        this.session = session;
        this.handler = handler;
    }
}
