/*
 * One process-wide holder of keyset switches; the atomic flag lets threads read and set
 * validateOnParsing without locking.
 */
package app.config;

import java.util.concurrent.atomic.AtomicBoolean;

/** Process-wide keyset switches; validation on parsing is off until a caller turns it on. */
public final class KeysetFlags {
    public static final KeysetFlags INSTANCE = new KeysetFlags();
    public final AtomicBoolean validateOnParsing = new AtomicBoolean();

    private KeysetFlags() { }
}
