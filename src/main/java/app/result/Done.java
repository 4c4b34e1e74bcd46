/*
 * Singleton marker for success without a value; the private constructor keeps it to one instance.
 */
package app.result;

/** The result of an action that succeeded with no value. */
public final class Done {
    public static final Done INSTANCE = new Done();

    private Done() { }
}
