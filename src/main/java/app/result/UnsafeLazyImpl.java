/*
 * Lazy value with no synchronization, for use from one thread only; the first getValue runs the
 * initializer and caches its result.
 */
package app.result;

import java.io.Serializable;

import app.functions.Initializer;

public final class UnsafeLazyImpl implements Lazy, Serializable {
    public Initializer initializer;
    public Object value;

    public UnsafeLazyImpl(Initializer initializer) { this.initializer = initializer; this.value = Uninitialized.UNINITIALIZED; }

    @Override
    public final Object getValue() { if (this.value == Uninitialized.UNINITIALIZED) { Initializer current = this.initializer; this.value = current.invoke(); this.initializer = null; } return this.value; }

    @Override
    public final String toString() { return this.value != Uninitialized.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet."; } }
