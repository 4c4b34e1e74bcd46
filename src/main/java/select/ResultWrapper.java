package select;

public final class ResultWrapper extends Continuation {

    public Object value;

    public int label;

    public final Resumer owner;

    public ResultWrapper(Resumer resumer, Continuation completion) {
        super(completion);
        this.owner = resumer;
    }

    @Override
    public final Object resume(Object obj) {
        // Stored before re-entering so the owner can read the resumed value.
        this.value = obj;
        // Flags the call as resumed for the owner's state machine.
        this.label |= Integer.MIN_VALUE;
        return this.owner.doSelect(this);
    }
}
