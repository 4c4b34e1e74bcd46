/*
 * Immutable holder for a single state value.
 */
package state;

public final class StateHolder {
    public final Object value;

    public StateHolder(Object value) {
        this.value = value;
    }
}
