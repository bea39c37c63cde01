// Stand-in for the camera library's quirk of the same name, which no registry here serves.
package androidx.camera.camera2.internal.compat.quirk;

import android.util.Range;

/**
 * Implements no Quirk interface, unlike CameraX's class, so it cannot be held in a Quirks list.
 */
public class AeFpsRangeLegacyQuirk {
    public final Range<Integer> aeFpsRange;

    public AeFpsRangeLegacyQuirk(Range<Integer> aeFpsRange) {
        this.aeFpsRange = aeFpsRange;
    }
}
