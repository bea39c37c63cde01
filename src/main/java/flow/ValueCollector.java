/*
 * Receives values one at a time from a flow, together with a continuation.
 */
package flow;

import coroutines.ResumeHandle;

// emit returns SuspendMarker.COROUTINE_SUSPENDED when it suspends.
public interface ValueCollector {
    Object emit(Object value, ResumeHandle continuation);
}
