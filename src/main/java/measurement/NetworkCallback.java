/*
 * Notified with the URL, status, error, body and headers when a request fails.
 */
package measurement;

import java.io.IOException;
import java.util.Map;

public interface NetworkCallback {
    void onRequestFailed(String url, int status, IOException error, byte[] data, Map headers);
}
