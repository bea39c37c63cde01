/*
 * Signals that a frame is available, and asks for pending state to be flushed.
 */
package video;

public interface FrameCallback {
    void notifyFrameAvailable();

    void flushPending();
}
