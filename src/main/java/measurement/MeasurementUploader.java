/*
 * Logs the outcome of an upload: success at verbose level, anything else at warning level.
 */
package measurement;

import java.io.IOException;
import java.util.Map;

public class MeasurementUploader {
    private final MeasurementLogger logger;

    public MeasurementUploader(MeasurementLogger logger) {
        this.logger = logger;
    }

    public void onUploadComplete(String url, int status, IOException error, byte[] data, Map headers) {
        // Success requires both no IOException and a status of 200, 204 or 304. For example, a 200
        // that carries an error is logged as a failure.
        if (error == null && (status == 200 || status == 204 || status == 304)) {
            logger.verbose.messageWithTwoArgs(url, status, "Upload succeeded");
        } else {
            logger.warn.messageWithThreeArgs(url, status, error, "Upload failed");
        }
    }
}
