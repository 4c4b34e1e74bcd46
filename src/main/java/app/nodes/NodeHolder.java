/*
 * Immutable holder of a single target object reference.
 */
package app.nodes;

public final class NodeHolder {
    public final Object target;

    public NodeHolder(Object target) {
        this.target = target;
    }
}
