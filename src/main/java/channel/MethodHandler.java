/*
 * Handles one named method call and reports its outcome through the result.
 */
package channel;

public interface MethodHandler {
    void onMethodCall(MethodInvocation call, MethodResult result);
}
