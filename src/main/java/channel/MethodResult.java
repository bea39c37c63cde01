/*
 * Receives a call's outcome: either a success value or a not-implemented signal.
 */
package channel;

public interface MethodResult {
    void success(Object result);

    void notImplemented();
}
