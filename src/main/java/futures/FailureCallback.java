/*
 * Called with the error that causes a capture session to abort.
 */
package futures;

public interface FailureCallback {
    void abortSession(Throwable error);
}
