package e5;

import java.io.IOException;

/** Throws the IOException that its message names. */
public abstract class f_2 {
    public static void r(String message) throws IOException {
        throw new IOException(message);
    }
}
