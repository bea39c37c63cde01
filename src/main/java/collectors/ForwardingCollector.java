/*
 * Collector that passes each value and continuation straight to a downstream collector. It returns
 * the downstream result unchanged, including any suspend marker.
 */
package collectors;

import coroutines.ResumeHandle;
import flow.ValueCollector;

public class ForwardingCollector implements ValueCollector {
    private final ValueCollector downstream;

    public ForwardingCollector(ValueCollector downstream, int kind) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, ResumeHandle continuation) {
        return downstream.emit(value, continuation);
    }
}
