/*
 * Gathers a camera's reference sizes in one immutable value. Three single sizes apply to every
 * format, and six insertion-ordered maps give a size for each image format. Nothing is computed
 * here; the caller fills every field through the constructor.
 */
package app.cameracore;

import android.util.Size;

import java.util.LinkedHashMap;

/** Reference sizes of a camera; the maps are keyed by image format. */
public final class SizeDefinition {
    public final Size baseSize;
    /**
     * The per-format counterpart of baseSize; as a raw LinkedHashMap, its key and value types are
     * not checked.
     */
    public final LinkedHashMap baseSizeMap;
    public final Size displaySize;
    public final LinkedHashMap recordSizeMap;
    public final Size maximumSize;
    public final LinkedHashMap maximumSizeMap;
    public final LinkedHashMap ultraMaximumSizeMap;
    public final LinkedHashMap lowResolutionSizeMap;
    public final LinkedHashMap highResolutionSizeMap;

    public SizeDefinition(Size baseSize, LinkedHashMap baseSizeMap, Size displaySize, LinkedHashMap recordSizeMap,
                          Size maximumSize, LinkedHashMap maximumSizeMap, LinkedHashMap ultraMaximumSizeMap,
                          LinkedHashMap lowResolutionSizeMap, LinkedHashMap highResolutionSizeMap) {
        this.baseSize = baseSize;
        this.baseSizeMap = baseSizeMap;
        this.displaySize = displaySize;
        this.recordSizeMap = recordSizeMap;
        this.maximumSize = maximumSize;
        this.maximumSizeMap = maximumSizeMap;
        this.ultraMaximumSizeMap = ultraMaximumSizeMap;
        this.lowResolutionSizeMap = lowResolutionSizeMap;
        this.highResolutionSizeMap = highResolutionSizeMap;
    }
}
