/*
 * Describes one resolved stream by its resolution, dynamic range, frame rate and implementation
 * options, all fixed when it is built.
 */
package app.cameracore;

import android.util.Range;
import android.util.Size;

import app.usecase.DynamicRange;

public final class StreamSpec {
    /**
     * A shared range from 0 to 0 that marks a frame rate as unspecified, for comparison against
     * frameRate.
     */
    public static final Range UNSPECIFIED_RANGE = new Range<>(0, 0);
    public final Size resolution;
    public final DynamicRange dynamicRange;
    public final Range frameRate;
    public final ImplementationOptions implementationOptions;

    public StreamSpec(Size resolution, DynamicRange dynamicRange, Range frameRate, ImplementationOptions implementationOptions) {
        this.resolution = resolution;
        this.dynamicRange = dynamicRange;
        this.frameRate = frameRate;
        this.implementationOptions = implementationOptions;
    }
}
