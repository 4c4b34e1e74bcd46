package select;

/** The call frame a select runs in. */
public interface CallFrame {
}
