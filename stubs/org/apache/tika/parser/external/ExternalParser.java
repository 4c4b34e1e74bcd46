// Stand-in: org.apache.tika's ExternalParser member drainStream(Process, InputStream); no served Tika jar holds it.
package org.apache.tika.parser.external;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public final class ExternalParser {
    /** Reads the process's stream to its end and drops the bytes, so the process never blocks on a full pipe. */
    public static void drainStream(Process process, InputStream stream) {
        byte[] buffer = new byte[8192];
        try {
            while (stream.read(buffer) != -1) {
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
