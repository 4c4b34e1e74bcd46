/*
 * Checks on use cases: whether one captures video, and which stabilization mode a set of merged
 * configs calls for.
 */
package app.util;

import java.util.List;

import app.cameracore.CaptureKind;
import app.cameracore.UseCaseConfig;
import app.stabilization.StabilizationMode;
import app.surfaces.ConfigLookup;
import app.usecase.UseCase;

public abstract class UseCaseChecks {
    public static boolean isVideoCapture(UseCase useCase) {
        return useCase.config.getCaptureType() == CaptureKind.VIDEO_CAPTURE;
    }

    // PREVIEW if any merged config asks for it, else ON if any does, else null.
    public static StabilizationMode resolveStabilization(List useCases, ConfigLookup lookup) {
        StabilizationMode result = null;
        // [ON, null, PREVIEW] returns PREVIEW at the third entry, [null, ON] returns ON, and an
        // empty list returns null; each config is merged through the lookup.
        for (Object useCase : useCases) {
            Object mode = lookup.configOf((UseCase) useCase).retrieveOption(UseCaseConfig.STABILIZATION_MODE, null);
            if (mode == StabilizationMode.PREVIEW) {
                return StabilizationMode.PREVIEW;
            }
            if (mode == StabilizationMode.ON) {
                result = StabilizationMode.ON;
            }
        }
        return result;
    }
}
