/*
 * Lazy value computed at most once under a lock, with initializer running exactly once even when
 * threads call getValue together.
 */
package app.result;

import java.io.Serializable;

import app.functions.Initializer;

public final class SynchronizedLazyImpl implements Lazy, Serializable {
    public Initializer initializer;
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazyImpl(Initializer initializer) { this.initializer = initializer; this.value = Uninitialized.UNINITIALIZED; this.lock = this; }

    public final boolean isInitialized() { return this.value != Uninitialized.UNINITIALIZED; }

    @Override
    public final Object getValue() { Object obj = this.value; Uninitialized uninitialized = Uninitialized.UNINITIALIZED; if (obj != uninitialized) return obj; synchronized (this.lock) { Object obj2 = this.value; if (obj2 == uninitialized) { Initializer current = this.initializer; obj2 = current.invoke(); this.value = obj2; this.initializer = null; } obj = obj2; } return obj; }

    @Override
    public final String toString() { return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet."; } }
