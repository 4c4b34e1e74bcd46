/*
 * Immutable pair of a name and a value, the same shape as one row of event_metadata.
 */
package app.events;

/** One stored name and value of an event's metadata. */
public final class Metadata {
    public final String name;
    public final String value;

    public Metadata(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
