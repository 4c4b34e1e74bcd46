/*
 * Map from running tasks to their flags, wrapped so every call is synchronized.
 */
package support;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Tasks still running for a request, each with its flag. */
public final class PendingRequest {
    public final Map pending = Collections.synchronizedMap(new HashMap());
}
