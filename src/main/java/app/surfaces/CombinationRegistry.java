/*
 * Keeps surface combinations per camera id, with a public lock object for callers that share the
 * map.
 */
package app.surfaces;

import java.util.Map;

/** Surface combinations by camera id. */
public final class CombinationRegistry {
    public final Object lock = new Object();
    public final Map combinations;

    public CombinationRegistry(Map combinations) {
        this.combinations = combinations;
    }
}
