package v5;

public abstract class c_2 {
    /** Reports an index out of range. */
    public static void i(String message) { throw new IndexOutOfBoundsException(message); }
}
