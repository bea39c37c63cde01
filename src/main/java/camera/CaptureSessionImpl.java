/*
 * Capture session record that adds itself to a shared registry when constructed and carries a
 * callback for when it finishes.
 */
package camera;

public class CaptureSessionImpl {
    public final SessionRegistry registry;
    public final StateCallback stateCallback;
    public boolean closed;

    public CaptureSessionImpl(SessionRegistry registry, StateCallback stateCallback) {
        this.registry = registry;
        this.stateCallback = stateCallback;
        // Takes the registry's lock, the same lock that snapshot holds while copying the list.
        synchronized (registry.lock) {
            registry.sessions.add(this);
        }
    }

    public void finishClose() {
        closed = true;
    }

    public interface StateCallback {
        void onSessionFinished();
    }
}
