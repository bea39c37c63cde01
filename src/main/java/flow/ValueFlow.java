/*
 * Source that pushes its values into a collector until it is done or suspended.
 */
package flow;

import coroutines.ResumeHandle;

public interface ValueFlow {
    Object collect(ValueCollector collector, ResumeHandle continuation);
}
