/*
 * A lock object and set of clients, plus the completer and future that track their release.
 */
package core;

import futures.Completer;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;

public final class ClientTracker {
    public final Object lock = new Object();
    public final Set<Client> clients = new HashSet<>();
    public Completer releaseCompleter;
    public Future<Object> releaseFuture;
}
