/*
 * For each use case, builds a pair of its extended config and the resolver's default config, keyed
 * by the use case itself.
 */
package app.support;

import android.util.Range;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.cameracore.SelectionOption;
import app.cameracore.UseCaseConfig;
import app.surfaces.SizeResolver;
import app.usecase.UseCase;

public abstract class SizeSelector {
    // Pairs each use case's own config (targeting the session frame rate, if given) with the resolver's default.
    public static HashMap selectConfigs(List useCases, SelectionOption option, SizeResolver resolver, Range frameRateRange) {
        HashMap pairs = new HashMap<>();
        for (Object item : useCases) {
            UseCase useCase = (UseCase) item;
            UseCaseConfig extended = useCase.config;
            // Without a frame-rate range the use case's own config is used unchanged; otherwise a
            // copy carries the range.
            if (frameRateRange != null) {
                // Copying into a new LinkedHashMap leaves the shared config's options untouched
                // and keeps their order, and put then replaces any earlier target frame rate.
                Map options = new LinkedHashMap<>(extended.options);
                options.put(UseCaseConfig.TARGET_FRAME_RATE, frameRateRange);
                extended = new UseCaseConfig(extended.inputFormat, extended.captureKind, options);
            }
            // A use case listed twice keeps only its last pair, and the resolver is asked once per
            // list entry.
            pairs.put(useCase, new ConfigPair(extended, resolver.getDefaultConfig(useCase, option)));
        }
        return pairs;
    }
}
