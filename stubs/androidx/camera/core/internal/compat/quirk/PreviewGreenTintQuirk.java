// Stand-in: CameraX's PreviewGreenTintQuirk quirk; no registry serves CameraX.
package androidx.camera.core.internal.compat.quirk;

public class PreviewGreenTintQuirk {
}
