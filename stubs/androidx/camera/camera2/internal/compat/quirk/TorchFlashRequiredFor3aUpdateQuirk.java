// Stand-in for the camera library's quirk of the same name, which no registry here serves.
package androidx.camera.camera2.internal.compat.quirk;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Implements no Quirk and never reads the characteristics it stores, unlike CameraX's class, which
 * implements Quirk.
 */
public class TorchFlashRequiredFor3aUpdateQuirk {
    public final CameraCharacteristics characteristics;

    public TorchFlashRequiredFor3aUpdateQuirk(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }
}
