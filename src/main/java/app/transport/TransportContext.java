/*
 * Immutable holder of the name of the backend that events go to.
 */
package app.transport;

/** The backend that events are sent to. */
public final class TransportContext {
    public final String backendName;

    public TransportContext(String backendName) {
        this.backendName = backendName;
    }
}
