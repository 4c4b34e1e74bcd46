/*
 * Stores capture request parameters in insertion order. Each method returns a Deferred that is
 * already complete, so callers can wait on it the same way as on a real asynchronous request.
 */
package app.camera;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.async.Deferred;

/** Keeps the capture request parameters it is given. */
public final class RequestControl {
    public final Map<Object, Object> parameters = new LinkedHashMap<>();

    public static Deferred updateParameters(RequestControl control, Map map) {
        // An existing key takes the new value but keeps its original position in the
        // LinkedHashMap.
        control.parameters.putAll(map);
        return completed();
    }

    public Deferred removeParameters(List keys, Priority priority) {
        // Keys that are not present are ignored.
        parameters.keySet().removeAll(keys);
        return completed();
    }

    private static Deferred completed() {
        Deferred deferred = new Deferred();
        deferred.complete(null);
        return deferred;
    }
}
