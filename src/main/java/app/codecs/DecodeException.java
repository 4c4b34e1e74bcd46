/*
 * Unchecked exception that wraps the parse error behind a message that cannot be read.
 */
package app.codecs;

/** A message that the codec cannot read. */
public final class DecodeException extends RuntimeException {
    public DecodeException(Throwable cause) {
        super(cause);
    }
}
