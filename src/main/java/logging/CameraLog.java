/*
 * Writes a debug-level line to the Android log under the given tag.
 */
package logging;

import android.util.Log;

public class CameraLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
