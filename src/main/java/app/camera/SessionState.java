/*
 * Holds a session's state in an atomic reference field, which stays null until a caller assigns
 * it.
 */
package app.camera;

import java.util.concurrent.atomic.AtomicReference;

/** Holds a capture session's current state. */
public final class SessionState {
    public AtomicReference<Object> value;
}
