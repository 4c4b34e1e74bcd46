/*
 * Immutable result of resolving specs: the spec map is stored as passed, not copied, next to the
 * frame-rate limit.
 */
package app.support;

import java.util.Map;

/** Stream specs per use case and the frame-rate limit of their combination. */
public final class SpecsResult {
    public final Map specs;
    public final int limit;

    public SpecsResult(Map specs, int limit) {
        this.specs = specs;
        this.limit = limit;
    }
}
