/*
 * Resumable step linked to the continuation it completes into when finished.
 */
package select;

/** A resumable step; resume re-enters it with a value. */
public abstract class Continuation {
    public final Continuation completion;

    public Continuation(Continuation completion) { this.completion = completion; }

    public abstract Object resume(Object obj);
}
