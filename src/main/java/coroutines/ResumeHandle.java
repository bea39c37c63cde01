/*
 * Continuation handle that collect and emit calls pass along without inspecting.
 */
package coroutines;

public interface ResumeHandle {
}
