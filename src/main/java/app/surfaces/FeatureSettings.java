/*
 * Immutable bundle of the feature choices that surface resolution works from. copy derives a new
 * bundle in which only the feature-combo flag and the target frame rate can change.
 */
package app.surfaces;

import android.util.Range;

import app.stabilization.StabilizationMode;

public final class FeatureSettings {
    public final int cameraMode;
    public final int bitDepth;
    public final boolean hasVideoCapture;
    public final StabilizationMode stabilization;
    public final boolean hasJpegR;
    public final boolean isHighSpeed;
    public final boolean isFeatureComboInvocation;
    public final boolean useFeatureCombo;
    /**
     * resolveSpecs reads this as the frame rate of every stream and as the source of the limit.
     */
    public final Range targetFrameRate;
    public final boolean strictFrameRate;

    public FeatureSettings(int cameraMode, int bitDepth, boolean hasVideoCapture, StabilizationMode stabilization,
                           boolean hasJpegR, boolean isHighSpeed, boolean isFeatureComboInvocation,
                           boolean useFeatureCombo, Range targetFrameRate, boolean strictFrameRate) {
        this.cameraMode = cameraMode;
        this.bitDepth = bitDepth;
        this.hasVideoCapture = hasVideoCapture;
        this.stabilization = stabilization;
        this.hasJpegR = hasJpegR;
        this.isHighSpeed = isHighSpeed;
        this.isFeatureComboInvocation = isFeatureComboInvocation;
        this.useFeatureCombo = useFeatureCombo;
        this.targetFrameRate = targetFrameRate;
        this.strictFrameRate = strictFrameRate;
    }

    // Bit i of keep set: constructor argument i keeps its old value (only bits 7 and 8 can be clear).
    public static FeatureSettings copy(FeatureSettings old, boolean useFeatureCombo, Range targetFrameRate, int keep) {
        // With keep 128 the old useFeatureCombo stays and the new targetFrameRate is taken; keep
        // 384 gives an equal copy; keep 0 takes both new values; other bits have no effect.
        return new FeatureSettings(old.cameraMode, old.bitDepth, old.hasVideoCapture, old.stabilization, old.hasJpegR,
                old.isHighSpeed, old.isFeatureComboInvocation, (keep & 128) != 0 ? old.useFeatureCombo : useFeatureCombo,
                (keep & 256) != 0 ? old.targetFrameRate : targetFrameRate, old.strictFrameRate);
    }
}
