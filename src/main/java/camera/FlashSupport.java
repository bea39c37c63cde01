/*
 * Picks an auto-exposure mode that a camera reports as available, falling back to the always-on
 * mode otherwise.
 */
package camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;

public class FlashSupport {
    // Every camera supports CONTROL_AE_MODE_ON.
    public static int resolveMode(CameraCharacteristics characteristics, int mode) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        // A camera that reports no mode list also gets the fallback.
        if (modes != null) {
            // Only an exact match returns the requested mode; for example, a request for 5 against
            // a list of 0 and 1 falls through.
            for (int available : modes) {
                if (available == mode) {
                    return mode;
                }
            }
        }
        return CameraMetadata.CONTROL_AE_MODE_ON;
    }
}
