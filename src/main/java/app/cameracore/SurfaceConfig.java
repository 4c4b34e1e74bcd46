/*
 * Immutable group of an image format, a size and a capture kind that together describe one
 * surface.
 */
package app.cameracore;

import android.util.Size;

public final class SurfaceConfig {
    public final int imageFormat;
    public final Size size;
    public final CaptureKind captureKind;

    public SurfaceConfig(int imageFormat, Size size, CaptureKind captureKind) {
        this.imageFormat = imageFormat;
        this.size = size;
        this.captureKind = captureKind;
    }
}
