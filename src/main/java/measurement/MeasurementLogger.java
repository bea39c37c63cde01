/*
 * Builds one LogChannel per log level from a base tag. Error and warning also get internal and
 * service variants, which use the same priority.
 */
package measurement;

import android.util.Log;

// Internal and service lines get their own tags.
public class MeasurementLogger {
    /**
     * All channels are created once in the constructor and never reassigned.
     */
    public final LogChannel debug, verbose, info, error, internalError, serviceError, warn, internalWarn, serviceWarn;

    public MeasurementLogger(String tag) {
        debug = new LogChannel(tag, Log.DEBUG);
        verbose = new LogChannel(tag, Log.VERBOSE);
        info = new LogChannel(tag, Log.INFO);
        error = new LogChannel(tag, Log.ERROR);
        // For tag M, this gives M-internal and M-service at ERROR; the warning variants below use
        // the same suffixes at WARN.
        internalError = new LogChannel(tag + "-internal", Log.ERROR);
        serviceError = new LogChannel(tag + "-service", Log.ERROR);
        warn = new LogChannel(tag, Log.WARN);
        internalWarn = new LogChannel(tag + "-internal", Log.WARN);
        serviceWarn = new LogChannel(tag + "-service", Log.WARN);
    }
}
