// Stand-in for the camera library's quirk of the same name, which no registry here serves.
package androidx.camera.camera2.internal.compat.quirk;

/**
 * Empty and not a Quirk, unlike CameraX's class, which implements Quirk.
 */
public class CaptureSessionOnClosedNotCalledQuirk {
}
