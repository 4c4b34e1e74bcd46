/*
 * Holds a non-null camera pipeline together with fixed capture limits; passing null fails at once
 * because getClass throws NullPointerException.
 */
package app.capture;

import pipeline.CameraPipeline;

public final class CaptureConfig {
    public final CameraPipeline camera;
    public final int maxThreads;
    public final int maxImages;
    public final int defaultOffset;
    public final int unsetId;

    public CaptureConfig(CameraPipeline x) {
        x.getClass();
        camera = x;
        // With 8 processors this gives 6; with 4 or fewer it stays at 4.
        maxThreads = Math.max(4, Runtime.getRuntime().availableProcessors() - 2);
        maxImages = 4;
        defaultOffset = -3;
        unsetId = -1;
    }
}
