/*
 * Holds a use case's config and its current stream spec, and merges configs by option precedence.
 */
package app.usecase;

import android.util.Size;

import java.util.LinkedHashMap;
import java.util.Map;

import app.cameracore.CameraInfo;
import app.cameracore.StreamSpec;
import app.cameracore.UseCaseConfig;

public class UseCase {
    public final UseCaseConfig config;
    public StreamSpec streamSpec;

    public UseCase(UseCaseConfig config, StreamSpec streamSpec) {
        this.config = config;
        this.streamSpec = streamSpec;
    }

    public Size getAttachedResolution() {
        // Returns null until a stream spec has been set.
        return streamSpec != null ? streamSpec.resolution : null;
    }

    // The extended config's options win over the default's.
    public UseCaseConfig mergeConfigs(CameraInfo cameraInfo, UseCaseConfig extendedConfig, UseCaseConfig defaultConfig) {
        // Default {a: 1, b: 2} merged with extended {b: 3} gives {a: 1, b: 3}; the format and
        // capture kind always come from the extended config.
        Map options = new LinkedHashMap<>(defaultConfig.options);
        options.putAll(extendedConfig.options);
        return new UseCaseConfig(extendedConfig.inputFormat, extendedConfig.captureKind, options);
    }
}
