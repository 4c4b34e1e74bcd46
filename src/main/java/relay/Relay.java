/*
 * Holds the downstream channel that relayed values are sent to.
 */
package relay;

public final class Relay {
    public final SendChannel downstream;

    public Relay(SendChannel downstream) {
        this.downstream = downstream;
    }
}
