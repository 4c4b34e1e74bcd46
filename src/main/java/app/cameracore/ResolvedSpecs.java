/*
 * Holds two insertion-ordered maps of specs, one for new use cases and one for attached surfaces,
 * together with an integer limit. The references are final.
 */
package app.cameracore;

import java.util.LinkedHashMap;

public final class ResolvedSpecs {
    public final LinkedHashMap newUseCaseSpecs;
    public final LinkedHashMap attachedSpecs;
    public final int limit;

    public ResolvedSpecs(LinkedHashMap newUseCaseSpecs, LinkedHashMap attachedSpecs, int limit) {
        this.newUseCaseSpecs = newUseCaseSpecs;
        this.attachedSpecs = attachedSpecs;
        this.limit = limit;
    }
}
