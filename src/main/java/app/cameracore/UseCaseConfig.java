/*
 * Options for one use case, together with its input image format and capture kind. The string
 * constants are the keys that callers pass to retrieveOption.
 */
package app.cameracore;

import android.util.Size;

import java.util.Map;

public final class UseCaseConfig extends OptionSource {
    public static final String SESSION_TYPE = "sessionType";
    public static final String TARGET_FRAME_RATE = "targetFrameRate";
    public static final String STRICT_FRAME_RATE = "strictFrameRate";
    public static final String SURFACE_PRIORITY = "surfacePriority";
    public static final String DYNAMIC_RANGE = "dynamicRange";
    public static final String STABILIZATION_MODE = "stabilizationMode";
    public final int inputFormat;
    public final CaptureKind captureKind;

    public UseCaseConfig(int inputFormat, CaptureKind captureKind, Map options) {
        super(options);
        this.inputFormat = inputFormat;
        this.captureKind = captureKind;
    }

    public int getInputFormat() {
        return inputFormat;
    }

    public CaptureKind getCaptureKind() {
        return captureKind;
    }

    /**
     * Returns the same value as getCaptureKind.
     */
    public CaptureKind getCaptureType() {
        return captureKind;
    }

    /** Sizes are classed by their pixel count. */
    public int getSizeClass(Size size) {
        // Pixel count; for example 1920x1080 gives 2073600. Sizes with the same area fall in the
        // same class, such as 1600x1200 and 1200x1600.
        return size.getWidth() * size.getHeight();
    }
}
