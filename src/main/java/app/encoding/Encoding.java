/*
 * Wraps an encoding name, such as the "proto" used by EventStore, in an immutable value.
 */
package app.encoding;

/** The name of a payload's encoding. */
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
