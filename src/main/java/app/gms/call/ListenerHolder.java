package app.gms.call;

/** Holds a registered listener; unregister calls take it only to name the listener. */
public final class ListenerHolder {
}
