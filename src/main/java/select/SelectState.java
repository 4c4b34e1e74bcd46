package select;

import a8.s_2;
import a8.u_2;

import c7.h;

import k7.q_2;

import v7.j0_2;

public final class SelectState {

    public final Object clause;

    public final q_2 onCancel;

    public final q_2 onDispose;

    public final q_2 onSelect;

    public final Resumer owner;

    public final h frame;

    public final Object stateTag;

    public Object result = null;
    public int selectedIndex = -1;

    public SelectState(Resumer resumer, Object clause, q_2 onSelect, q_2 onCancel, u_2 stateTag, h frame, q_2 onDispose) {
        this.owner = resumer;
        this.clause = clause;
        this.onSelect = onSelect;
        this.onCancel = onCancel;
        this.stateTag = stateTag;
        this.frame = frame;
        this.onDispose = onDispose;
    }

    /**
     * Acts only on result kinds it recognises; a null or other result does nothing.
     */
    public final void complete() {
        Object obj = this.result;
        if (obj instanceof s_2) {
            ((s_2) obj).h(this.selectedIndex, this.owner.context);
            return;
        }
        j0_2 handle = obj instanceof j0_2 ? (j0_2) obj : null;
        if (handle == null) {
            return;
        }
        handle.b();
    }
}
