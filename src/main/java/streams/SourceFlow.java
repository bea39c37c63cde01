/*
 * Pushes a fixed list of values, in list order, into a collector.
 */
package streams;

import java.util.List;

import coroutines.ResumeHandle;
import flow.ValueCollector;
import intrinsics.SuspendMarker;
import values.UnitValue;

public class SourceFlow {
    private final List values;

    public SourceFlow(List values) {
        this.values = values;
    }

    // Stops and returns the suspend marker as soon as an emit returns it.
    public Object collectInto(ValueCollector collector, ResumeHandle continuation) {
        // Each value gets the same continuation.
        for (Object value : values) {
            if (collector.emit(value, continuation) == SuspendMarker.COROUTINE_SUSPENDED) {
                return SuspendMarker.COROUTINE_SUSPENDED;
            }
        }
        // Reached only when no emit returned the marker. An empty list returns this at once.
        return UnitValue.INSTANCE;
    }
}
