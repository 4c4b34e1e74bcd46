/*
 * Resolves stream specs for one camera. It derives a size definition from the camera's output
 * sizes and the display size, merges frame-rate ranges, and turns ordered configs plus attached
 * surfaces into resolved specs. getSizeDefinition returns null until refreshSizeDefinition has
 * run, and featureSettings stays null until setFeatureSettings is called. resolveSpecs takes its
 * settings as an argument and expects sizes and dynamic ranges keyed by the same config objects it
 * reaches through configOrder.
 */
package app.surfaces;

import android.util.Range;
import android.util.Size;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.camera.DisplayInfo;
import app.cameracore.AttachedSurfaceInfo;
import app.cameracore.CameraInfo;
import app.cameracore.CaptureKind;
import app.cameracore.ResolvedSpecs;
import app.cameracore.SizeDefinition;
import app.cameracore.StreamSpec;
import app.cameracore.SurfaceConfig;
import app.cameracore.UseCaseConfig;
import app.highspeed.HighSpeedResolver;
import app.usecase.DynamicRange;

public final class SurfaceCombination {
    public final CameraInfo cameraInfo;
    public final DisplayInfo displayInfo;
    public final boolean previewStabilizationSupported;
    public final HighSpeedResolver highSpeedResolver;
    public final DynamicRangeResolver dynamicRangeResolver = new DynamicRangeResolver();
    public SizeDefinition sizeDefinition;
    public FeatureSettings featureSettings;

    public SurfaceCombination(CameraInfo cameraInfo, DisplayInfo displayInfo, boolean previewStabilizationSupported) {
        this.cameraInfo = cameraInfo;
        this.displayInfo = displayInfo;
        this.previewStabilizationSupported = previewStabilizationSupported;
        // The high-speed resolver is built from the same CameraInfo, so both work on one camera.
        this.highSpeedResolver = new HighSpeedResolver(cameraInfo);
    }

    public SurfaceConfig toSurfaceConfig(int cameraMode, int imageFormat, Size size, CaptureKind captureKind) {
        return new SurfaceConfig(imageFormat, size, captureKind);
    }

    public SizeDefinition getSizeDefinition() {
        return sizeDefinition;
    }

    // Base VGA, largest sizes as maximum; CameraInfo has no record, ultra or resolution-mode sizes.
    public void refreshSizeDefinition() {
        LinkedHashMap maximumSizeMap = new LinkedHashMap<>();
        Size maximumSize = null;
        // Each entry maps a key to its list of sizes; the largest per key goes into maximumSizeMap
        // and the largest overall into maximumSize.
        for (Map.Entry entry : (Iterable<Map.Entry>) cameraInfo.getOutputSizes().entrySet()) {
            for (Object item : (List) entry.getValue()) {
                Size size = (Size) item;
                Size largest = (Size) maximumSizeMap.get(entry.getKey());
                // A strict greater-than keeps the first of equal areas: 1920x1080 followed by
                // 1080x1920 leaves 1920x1080.
                if (largest == null || area(size) > area(largest)) {
                    maximumSizeMap.put(entry.getKey(), size);
                }
                if (maximumSize == null || area(size) > area(maximumSize)) {
                    maximumSize = size;
                }
            }
        }
        // With no output sizes, maximumSize stays null and maximumSizeMap stays empty.
        sizeDefinition = new SizeDefinition(new Size(640, 480), new LinkedHashMap<>(), displayInfo.getDisplaySize(),
                new LinkedHashMap<>(), maximumSize, maximumSizeMap, new LinkedHashMap<>(), new LinkedHashMap<>(),
                new LinkedHashMap<>());
    }

    private static long area(Size size) {
        // Multiplying as long keeps the area from overflowing int for large dimensions.
        return (long) size.getWidth() * size.getHeight();
    }

    public void setFeatureSettings(FeatureSettings settings) {
        featureSettings = settings;
    }

    public static Range mergeFrameRates(Range range, Range target, boolean strict) {
        // An unspecified side yields the other side, so merging UNSPECIFIED with [24, 30] gives
        // [24, 30].
        if (range.equals(StreamSpec.UNSPECIFIED_RANGE)) {
            return target;
        }
        if (target.equals(StreamSpec.UNSPECIFIED_RANGE)) {
            return range;
        }
        // Disjoint ranges such as [10, 20] and [30, 60] fail this check because 20 < 30; strict
        // mode throws, otherwise the target is returned.
        if (range.getUpper().compareTo(target.getLower()) < 0 || target.getUpper().compareTo(range.getLower()) < 0) {
            if (strict) {
                throw new IllegalArgumentException("Frame rate ranges " + range + " and " + target + " do not overlap");
            }
            return target;
        }
        // Overlapping ranges give their intersection: [15, 30] and [24, 60] give [24, 30].
        return range.intersect(target);
    }

    public ResolvedSpecs resolveSpecs(FeatureSettings settings, ArrayList attachedSurfaces, Map sizesByConfig,
                                      List newConfigs, ArrayList configOrder, LinkedHashMap dynamicRanges) {
        Range frameRate = settings.targetFrameRate;
        LinkedHashMap newSpecs = new LinkedHashMap<>();
        for (Object index : configOrder) {
            UseCaseConfig config = (UseCaseConfig) newConfigs.get(((Number) index).intValue());
            List sizes = (List) sizesByConfig.get(config);
            // Every ordered config needs at least one size, and the first listed size is the one
            // taken.
            if (sizes == null || sizes.isEmpty()) {
                throw new IllegalArgumentException("No supported size for a config of format " + config.getInputFormat());
            }
            // A config with no dynamic-range entry gets a null range in its spec.
            newSpecs.put(config, new StreamSpec((Size) sizes.get(0), (DynamicRange) dynamicRanges.get(config), frameRate, null));
        }
        LinkedHashMap attachedSpecs = new LinkedHashMap<>();
        for (Object item : attachedSurfaces) {
            AttachedSurfaceInfo info = (AttachedSurfaceInfo) item;
            // Attached surfaces keep their own size, range and implementation options but take the
            // new frame rate.
            attachedSpecs.put(info, new StreamSpec(info.size, info.dynamicRange, frameRate, info.implementationOptions));
        }
        // The limit is the upper bound, so [24, 30] gives 30; an unspecified rate gives
        // Integer.MAX_VALUE.
        int limit = frameRate.equals(StreamSpec.UNSPECIFIED_RANGE) ? Integer.MAX_VALUE : ((Number) frameRate.getUpper()).intValue();
        return new ResolvedSpecs(newSpecs, attachedSpecs, limit);
    }
}
