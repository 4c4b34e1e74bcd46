/*
 * Base for a select: holds its context and re-enters it through doSelect with a continuation.
 */
package select;

/** The select that owns states and wrappers: its context, and doSelect to re-enter it. */
public abstract class Resumer {
    public final Object context;

    public Resumer(Object context) { this.context = context; }

    public abstract Object doSelect(Continuation continuation);
}
