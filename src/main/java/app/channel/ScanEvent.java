/*
 * Immutable pair of a name and its data, which Converters.toPayload turns into a map.
 */
package app.channel;

/** One event of the scanner: its name and data. */
public final class ScanEvent {
    public final String name;
    public final Object data;

    public ScanEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
