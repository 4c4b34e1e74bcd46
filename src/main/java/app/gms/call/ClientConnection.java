/*
 * Bundles what remote calls run against: the request object handed to each RemoteBiConsumer, and
 * the map of listener registrations.
 */
package app.gms.call;

import java.util.Map;

/** A connected client: the request its methods receive and its listener registrations. */
public final class ClientConnection {
    public final Object request;
    public final Map registrations;

    public ClientConnection(Object request, Map registrations) { this.request = request; this.registrations = registrations; }
}
