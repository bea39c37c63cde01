/*
 * Helper that stops an executor and blocks the caller until the executor finishes.
 */
package compat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class ExecutorServiceCompat {
    // Shuts the executor down and waits for it to end.
    public static void close(ExecutorService executor) {
        executor.shutdown();
        try {
            // Long.MAX_VALUE nanoseconds is roughly 292 years, so in practice the wait has no
            // limit.
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption; the wait
            // itself ends early.
            Thread.currentThread().interrupt();
        }
    }
}
