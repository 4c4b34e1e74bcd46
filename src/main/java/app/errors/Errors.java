/*
 * Static helpers that never return normally; unsupported throws ClassCastException.
 */
package app.errors;

/** Throws the failures that callers name; each method only returns by throwing. */
public final class Errors {
    private Errors() { }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void unsupported() {
        throw new ClassCastException();
    }
}
