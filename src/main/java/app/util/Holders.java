/*
 * Wraps a value in a new AtomicReference so that holders can swap it atomically.
 */
package app.util;

import java.util.concurrent.atomic.AtomicReference;

/** Makes holders of a changing value. */
public abstract class Holders {
    public static AtomicReference<Object> of(Object value) {
        return new AtomicReference<>(value);
    }
}
