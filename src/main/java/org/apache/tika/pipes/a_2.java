package org.apache.tika.pipes;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class a_2 {
    // Shuts the executor down and waits for it to end.
    public static void s(ExecutorService executor) {
        executor.shutdown();
        try {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
