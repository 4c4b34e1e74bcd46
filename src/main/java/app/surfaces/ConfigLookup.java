/*
 * Gets a use case's merged config by looking up its config pair and having the use case merge the
 * extended config over the default.
 */
package app.surfaces;

import java.util.Map;

import app.cameracore.CameraInfo;
import app.cameracore.UseCaseConfig;
import app.support.ConfigPair;
import app.usecase.UseCase;

/** Kind 3: a use case's merged config from its config pair. */
public final class ConfigLookup {
    public final Map configPairs;
    public final int kind;
    public final CameraInfo cameraInfo;

    public ConfigLookup(Map configPairs, int kind, CameraInfo cameraInfo) {
        this.configPairs = configPairs;
        this.kind = kind;
        this.cameraInfo = cameraInfo;
    }

    public UseCaseConfig configOf(UseCase useCase) {
        // A use case with no entry in configPairs gets a null pair, so the next line throws
        // NullPointerException.
        ConfigPair pair = (ConfigPair) configPairs.get(useCase);
        return useCase.mergeConfigs(cameraInfo, pair.extendedConfig, pair.defaultConfig);
    }
}
