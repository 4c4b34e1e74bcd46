package app.branches;

public final class Branches {
    private Branches() { }

    // A switch reached a value none of its cases covers.
    public static void unmatched() {
        throw new IllegalStateException("No branch matched");
    }
}
