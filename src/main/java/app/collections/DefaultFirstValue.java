/*
 * A stateless singleton: INSTANCE is its only instance, because the constructor is private.
 */
package app.collections;

/** A shared default value. */
public final class DefaultFirstValue {
    public static final DefaultFirstValue INSTANCE = new DefaultFirstValue();

    private DefaultFirstValue() { }
}
