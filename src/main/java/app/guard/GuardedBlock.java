/*
 * Work run under the store's guard, returning what its query produced.
 */
package app.guard;

/** A block run under the store's guard. */
public interface GuardedBlock {
    Object queryEvents();
}
