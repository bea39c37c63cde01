/*
 * Holds the shared logger and rejects the use of components that were never created.
 */
package measurement;

public class MeasurementRuntime {
    public MeasurementLogger logger;

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
