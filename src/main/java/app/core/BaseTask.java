/*
 * Abstract base holding an untyped item list, a source, and start and end times; subclasses
 * implement isReady and execute.
 */
package app.core;

import java.util.ArrayList;

public abstract class BaseTask {
    public ArrayList items;
    public tasks.TaskSource source;
    public long startTimeMs;
    public long endTimeMs;

    public abstract boolean isReady();

    public abstract void execute();
}
