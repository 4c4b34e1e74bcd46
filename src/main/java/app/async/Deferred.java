package app.async;

import java.util.concurrent.CompletableFuture;

/** The result of an asynchronous camera request. */
public final class Deferred extends CompletableFuture<Object> {
}
