package app.gms.call;

/** The key a client's registration is kept under. */
public final class ListenerKey {
}
