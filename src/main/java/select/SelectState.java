/*
 * Per-clause record holding the clause, its select, cancel and dispose callbacks, the owning
 * Resumer, a call frame and a state tag. The result starts as null and selectedIndex as -1, and
 * complete() then releases whatever result holds.
 */
package select;

import function.Function3;

import resources.Disposable;

public final class SelectState {

    public final Object clause;

    public final Function3 onCancel;

    public final Function3 onDispose;

    public final Function3 onSelect;

    public final Resumer owner;

    public final CallFrame frame;

    public final Object stateTag;

    public Object result = null;
    public int selectedIndex = -1;

    public SelectState(Resumer resumer, Object clause, Function3 onSelect, Function3 onCancel, Symbol stateTag, CallFrame frame, Function3 onDispose) {
        this.owner = resumer;
        this.clause = clause;
        this.onSelect = onSelect;
        this.onCancel = onCancel;
        this.stateTag = stateTag;
        this.frame = frame;
        this.onDispose = onDispose;
    }

    public final void complete() {
        Object obj = this.result;
        // A Segment result is told of cancellation at selectedIndex with the owner's context. A
        // Disposable result is disposed, and any other value, including null, is left alone.
        if (obj instanceof Segment) {
            ((Segment) obj).onCancellation(this.selectedIndex, this.owner.context);
            return;
        }
        Disposable handle = obj instanceof Disposable ? (Disposable) obj : null;
        if (handle == null) {
            return;
        }
        handle.dispose();
    }
}
