/*
 * Immutable holder of one scope object.
 */
package holder;

public final class ScopeHolder {
    public final Object scope;

    public ScopeHolder(Object scope) {
        this.scope = scope;
    }
}
