/*
 * Runs each DelegatingHandlerTest job in turn under Robolectric, so Android classes resolve
 * off-device, then calls onComplete("done") on a DelegatingHandler built with 7 and shows its
 * target.
 */
package example;

import app.core.DelegatingHandler;
import app.core.DelegatingHandlerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Runs each job once as a host would, printing the input it gave, the result and the log lines. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        // Sends Robolectric's captured Log output to standard output, so job log lines print
        // inline; setting it after the jobs would lose theirs.
        ShadowLog.stream = System.out;
        DelegatingHandlerTest jobs = new DelegatingHandlerTest();
        jobs.consent();
        jobs.logRouting();
        jobs.uploadCompletion();
        jobs.fontQuery();
        jobs.id3Peek();
        jobs.frameCallbacks();
        jobs.abortSession();
        jobs.sessionWrapper();
        jobs.torchMode();
        jobs.connectivityCheck();
        jobs.eventStreams();
        jobs.instanceFactory();
        jobs.flowCollection();
        jobs.childBounds();
        DelegatingHandler sink = new DelegatingHandler(7);
        sink.onComplete("done");
        DelegatingHandlerTest.show("onComplete(\"done\"), target", sink.target);
    }
}
