/*
 * Forwards events to its channel only while it has not ended and is still the registration's
 * active sink.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

import app.stream.Registration;

/** The sink of one event-channel subscription; it sends only while it is the active one. */
public final class ResultSink {
    public final Registration registration;
    public final AtomicBoolean ended = new AtomicBoolean();

    public ResultSink(Registration registration) {
        this.registration = registration;
    }

    public void complete(Object event) {
        // The identity check drops events from a sink that a newer subscription has replaced.
        if (!ended.get() && registration.activeSink.get() == this) {
            Channel channel = registration.channel;
            // Each event is sent as a success envelope, so the event e arrives as [e].
            channel.messenger.send(channel.name, channel.codec.encodeSuccessEnvelope(event));
        }
    }
}
