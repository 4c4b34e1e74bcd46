/*
 * Immutable record whose three parts are fixed at construction and are not checked, so any of the
 * two objects may be null.
 */
package methods;

/** A registered method: its value (features, or the method itself), the registration it delegates to, and its auto-resolve flag. */
public final class MethodRegistration {
    public final Object value;
    public final Object delegate;
    public final boolean autoResolve;

    public MethodRegistration(Object value, Object delegate, boolean autoResolve) { this.value = value; this.delegate = delegate; this.autoResolve = autoResolve; }
}
