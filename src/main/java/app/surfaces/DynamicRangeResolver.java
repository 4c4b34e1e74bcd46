/*
 * Maps each new config to its requested dynamic range, in the order the caller gives.
 */
package app.surfaces;

import java.util.LinkedHashMap;
import java.util.List;

import app.cameracore.UseCaseConfig;
import app.usecase.DynamicRange;

public final class DynamicRangeResolver {
    // Each new config, in configOrder, keeps its own dynamic range (SDR when unset).
    public LinkedHashMap resolve(List attachedSurfaces, List newConfigs, List configOrder) {
        LinkedHashMap ranges = new LinkedHashMap<>();
        for (Object index : configOrder) {
            // configOrder holds indexes into newConfigs, so order [1, 0] puts the second config
            // first in the map; an index out of range throws.
            UseCaseConfig config = (UseCaseConfig) newConfigs.get(((Number) index).intValue());
            ranges.put(config, config.retrieveOption(UseCaseConfig.DYNAMIC_RANGE, DynamicRange.SDR));
        }
        return ranges;
    }
}
