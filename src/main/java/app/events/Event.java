package app.events;

/** An event handed to a result listener. */
public interface Event {
}
