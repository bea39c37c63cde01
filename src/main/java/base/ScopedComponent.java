/*
 * Base type that keeps the runtime object it was created with.
 */
package base;

public class ScopedComponent {
    public final Object runtime;

    public ScopedComponent(Object runtime) {
        this.runtime = runtime;
    }
}
