/*
 * Holds a helper that fails a switch when a value reaches no case.
 */
package app.branches;

public abstract class Branches {
    // A switch reached a value none of its cases covers.
    public static void unmatched() {
        throw new IllegalStateException("No branch matched");
    }
}
