package c7;

/** A resumable step; k resumes it with a value. */
public abstract class c_2 {
    public final c_2 completion;

    public c_2(c_2 completion) { this.completion = completion; }

    public abstract Object k(Object obj);
}
