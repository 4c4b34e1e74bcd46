/*
 * Keeps the key of one registered listener, fixed when the holder is built.
 */
package app.gms.call;

/** Holds a registered listener; unregister calls take it only for the key that names the listener. */
public final class ListenerHolder {
    public final Object listenerKey;

    public ListenerHolder(Object listenerKey) { this.listenerKey = listenerKey; }
}
