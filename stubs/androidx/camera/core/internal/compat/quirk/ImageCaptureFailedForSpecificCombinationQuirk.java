// Stand-in: CameraX's ImageCaptureFailedForSpecificCombinationQuirk quirk; no registry serves CameraX.
package androidx.camera.core.internal.compat.quirk;

public class ImageCaptureFailedForSpecificCombinationQuirk {
}
