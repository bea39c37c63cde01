/*
 * Immutable method call that carries only the method name to dispatch on.
 */
package channel;

public class MethodInvocation {
    public final String method;

    public MethodInvocation(String method) {
        this.method = method;
    }
}
