/*
 * Supplies the value that Lazies wraps in a Lazy for each thread-safety mode.
 */
package app.functions;

/** Computes a lazy value. */
public interface Initializer {
    Object invoke();
}
