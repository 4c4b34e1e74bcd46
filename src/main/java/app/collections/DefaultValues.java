/*
 * A stateless singleton; the private constructor keeps INSTANCE as its only instance.
 */
package app.collections;

/** A shared default value. */
public final class DefaultValues {
    public static final DefaultValues INSTANCE = new DefaultValues();

    private DefaultValues() { }
}
