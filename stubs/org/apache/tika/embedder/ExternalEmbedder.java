// Stand-in: org.apache.tika's ExternalEmbedder member copyStream(InputStream, OutputStream); no served Tika jar holds it.
package org.apache.tika.embedder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public final class ExternalEmbedder {
    /** Copies the rest of the input into the output; neither stream is closed. */
    public static void copyStream(InputStream in, OutputStream out) {
        try {
            in.transferTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
