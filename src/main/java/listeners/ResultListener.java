package listeners;

/** Listener handed to a remote call along with its method. */
public interface ResultListener {
}
