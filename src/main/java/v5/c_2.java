package v5;

public final class c_2 {
    private c_2() { }

    /** Reports an index out of range. */
    public static void i(String message) { throw new IndexOutOfBoundsException(message); }
}
