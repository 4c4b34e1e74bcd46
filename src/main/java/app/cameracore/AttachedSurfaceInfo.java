/*
 * Immutable record of the stream parameters of one surface. All ten fields are set in the
 * constructor and none is computed. Size classes elsewhere are computed from pixel counts.
 */
package app.cameracore;

import android.util.Range;
import android.util.Size;

import java.util.List;

import app.usecase.DynamicRange;

public final class AttachedSurfaceInfo {
    public final SurfaceConfig surfaceConfig;
    public final int imageFormat;
    public final Size size;
    public final DynamicRange dynamicRange;
    /**
     * A raw List, so the type of its elements is not checked here.
     */
    public final List captureTypes;
    public final ImplementationOptions implementationOptions;
    public final int sessionType;
    /**
     * A raw Range, like StreamSpec.frameRate, whose unset marker is StreamSpec.UNSPECIFIED_RANGE.
     */
    public final Range frameRate;
    public final boolean strictFrameRate;
    public final int sizeClass;

    public AttachedSurfaceInfo(SurfaceConfig surfaceConfig, int imageFormat, Size size, DynamicRange dynamicRange,
                               List captureTypes, ImplementationOptions implementationOptions, int sessionType,
                               Range frameRate, boolean strictFrameRate, int sizeClass) {
        this.surfaceConfig = surfaceConfig;
        this.imageFormat = imageFormat;
        this.size = size;
        this.dynamicRange = dynamicRange;
        this.captureTypes = captureTypes;
        this.implementationOptions = implementationOptions;
        this.sessionType = sessionType;
        this.frameRate = frameRate;
        this.strictFrameRate = strictFrameRate;
        this.sizeClass = sizeClass;
    }
}
