/*
 * A ScopedComponent subclass that adds no members and passes its MeasurementRuntime to the
 * superclass constructor.
 */
package measurement;

import base.ScopedComponent;

public class MeasurementComponent extends ScopedComponent {
    public MeasurementComponent(MeasurementRuntime runtime) {
        super(runtime);
    }
}
