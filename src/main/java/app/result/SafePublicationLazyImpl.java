/*
 * Lazy value whose initializer may run on several threads at once, with only one result published.
 * Threads race to swap the uninitialized marker in field W for their result by compare-and-set,
 * and every caller then sees the winning value.
 */
package app.result;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.functions.Initializer;

public final class SafePublicationLazyImpl implements Lazy, Serializable {
    // The updater looks up the value field by its name "W"
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafePublicationLazyImpl.class, Object.class, "W");

    public volatile Initializer initializer;
    public volatile Object W;

    public SafePublicationLazyImpl(Initializer initializer) { this.initializer = initializer; this.W = Uninitialized.UNINITIALIZED; }

    @Override
    public final Object getValue() { Object obj = this.W; Uninitialized uninitialized = Uninitialized.UNINITIALIZED; if (obj != uninitialized) return obj; Initializer current = this.initializer; if (current != null) { Object invoke = current.invoke(); AtomicReferenceFieldUpdater updater = VALUE_UPDATER; do { if (updater.compareAndSet(this, uninitialized, invoke)) { this.initializer = null; return invoke; } } while (updater.get(this) == uninitialized); } return this.W; }

    @Override
    public final String toString() { return this.W != Uninitialized.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet."; } }
