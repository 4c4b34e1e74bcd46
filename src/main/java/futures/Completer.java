/*
 * Completes its own CompletableFuture with a value; the future ignores any later set.
 */
package futures;

import java.util.concurrent.CompletableFuture;

public final class Completer {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public void set(Object value) {
        future.complete(value);
    }
}
