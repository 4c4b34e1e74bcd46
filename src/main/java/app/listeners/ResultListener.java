/*
 * Callback that is handed events, one Event per call.
 */
package app.listeners;

import app.events.Event;

/** Receives events. */
public interface ResultListener {
    void onEvent(Event event);
}
