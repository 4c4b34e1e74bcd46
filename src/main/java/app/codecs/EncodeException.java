/*
 * Unchecked exception, with a message, for a value the codec cannot serialize.
 */
package app.codecs;

/** A value that the codec cannot write. */
public final class EncodeException extends RuntimeException {
    public EncodeException(String message) {
        super(message);
    }
}
